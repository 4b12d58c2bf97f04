/*
 * JSActionModel turns a numeric action type into a fragment class and a Bundle of string arguments
 * for it. getActionClass and getActionBundle switch on the same type values, so a new case must be
 * added to both to stay paired. Types 1 to 8 and 10 map to fixed fragments with id or title
 * arguments. Type 9 gives no class and an empty bundle. Any other type falls back on targetClass
 * and targetBundle. picPosition and picArr are normalised by their getters rather than on
 * assignment.
 */
package com.r747223875.nfu.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.r747223875.nfu.ui.base.LRTopFragment;
import com.r747223875.nfu.ui.fragment.agent.F4_AnswerFragment;
import com.r747223875.nfu.ui.fragment.agent.G0_RelevantFragment1;
import com.r747223875.nfu.ui.fragment.agent.L3_TripshootFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_VideoDynamicsFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.ThemeLinesListFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSActionModel implements LRModel {
    /**
     * The id is held as an int; getIdString gives its decimal text, so an unset id becomes "0".
     */
    private int id;
    private int type;
    private String title;
    /**
     * picPosition is kept as text and parsed only when read, in getPicPosition.
     */
    private String picPosition;
    private List<String> picArr;
    private int isShare;
    private String targetClass;
    /**
     * targetClass and targetBundle are read only for types outside 1 to 10.
     */
    private Map<String, String> targetBundle;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIdInteger() {
        return id;
    }

    public String getIdString() {
        return String.valueOf(getIdInteger());
    }

    /**
     * A null or empty value gives 0, and "3" gives 3. Non-numeric text such as "a" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getPicPosition() {
        return TextUtils.isEmpty(picPosition) ? 0 : Integer.parseInt(picPosition);
    }

    /**
     * An empty list is created once and stored, so callers never get null. Elements they add stay
     * in this model.
     */
    public List<String> getPicArr() {
        if (picArr == null) {
            picArr = new ArrayList<>();
        }
        return picArr;
    }

    /**
     * Only exactly 1 counts as shared.
     */
    public boolean isShare() {
        return isShare == 1;
    }

    /**
     * This returns null for type 9. It also returns null for an unlisted type whose targetClass is
     * empty, not found, or not a subclass of LRTopFragment. Callers must check for null before
     * using it.
     */
    public Class<? extends LRTopFragment> getActionClass() {
        // The raw Class lets the Class<?> loaded by reflection be assigned; the return converts it
        // unchecked.
        Class mClass = null;
        switch (type) {
            case 1:
                mClass = LinesDetailFragment.class;
                break;
            case 2:
                mClass = ThemeLinesListFragment.class;
                break;
            case 3:
                mClass = ButlerDetailFragment.class;
                break;
            case 4:
                mClass = MasterDetailFragment.class;
                break;
            case 5:
                mClass = UserDetailFragment.class;
                break;
            case 6:
                mClass = G0_RelevantFragment1.class;
                break;
            case 7:
                mClass = F4_AnswerFragment.class;
                break;
            case 8:
                mClass = L3_TripshootFragment.class;
                break;
            case 9:
                break;

            case 10:
                mClass = L4_VideoDynamicsFragment.class;
                break;
            default:
                if (!TextUtils.isEmpty(targetClass)) {
                    try {
                        // Passing false loads the class without running its static initialisers.
                        // The lookup uses this model's own class loader.
                        Class<?> target = Class.forName(targetClass, false, JSActionModel.class.getClassLoader());
                        // Only LRTopFragment subclasses are accepted, which keeps the declared
                        // return type true for reflected names.
                        if (LRTopFragment.class.isAssignableFrom(target)) {
                            mClass = target;
                        }
                    } catch (ClassNotFoundException ignored) {
                    }
                }
        }
        return mClass;
    }

    /**
     * Each call builds a new Bundle. The keys for each type belong with the class that
     * getActionClass picks for that type.
     */
    public Bundle getActionBundle() {
        Bundle mBundle = new Bundle();
        switch (type) {
            case 1:
                // For example, type 1 with id 42 gives "ProductId" mapped to "42".
                mBundle.putString("ProductId", getIdString());
                break;
            case 2:
                mBundle.putString("SubjectTitleName", getTitle());
                mBundle.putString("SubjectId", getIdString());
                break;
            case 3:
                mBundle.putString("ButlerId", getIdString());
                break;
            case 4:
                mBundle.putString("MasterId", getIdString());
                break;
            case 5:
                // Type 5 puts the same id under both UserId and AnchorId.
                mBundle.putString("UserId", getIdString());
                mBundle.putString("AnchorId", getIdString());
                break;
            case 6:
                mBundle.putString("LineName", getTitle());
                mBundle.putString("ProductId", getIdString());
                break;
            case 7:
                mBundle.putString("questionId", getIdString());
                break;
            case 8:
                mBundle.putString("tripVideoId", getIdString());
                break;
            case 9:
                break;
            case 10:
                mBundle.putString("id", getIdString());
                break;
            default:
                // For an unlisted type, every targetBundle entry is copied as a string, null
                // values included. A null targetBundle leaves the Bundle empty.
                if (targetBundle != null)
                    for (String key : targetBundle.keySet()
                            ) {
                        String value = targetBundle.get(key);
                        mBundle.putString(key, value);
                    }
                break;
        }
        return mBundle;
    }

    @Override
    public String toString() {
        // This prints the raw fields, not the getter results. picPosition shows as stored text,
        // and picArr shows null until getPicArr has been called.
        return "JSActionModel{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", picPosition='" + picPosition + '\'' +
                ", picArr=" + picArr +
                ", isShare=" + isShare +
                ", targetClass='" + targetClass + '\'' +
                ", targetBundle=" + targetBundle +
                '}';
    }
}
