/*
 * Reads resources through the application context from AppCompat and prepares city lists for a
 * letter index. findFirstLettersByString turns a name into the initials of its pinyin.
 * parserCityListFirstLetters stores an upper-case letter on every plain city entry, filling an
 * empty one from the city name. parserCityListSort then puts the location and recent entries on
 * top. The letter step must run before the sort, because the sort reads getLetter.
 */
package com.r747223875.nfu.compat;

import android.graphics.drawable.Drawable;
import android.icu.text.Transliterator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.r747223875.nfu.model.LocationModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 资源获取（应用上下文）与城市列表的首字母处理
 */
public class ResCompat {

    /**
     * Built on first use and reused afterwards; it is read and written only inside the
     * synchronized findFirstLettersByString.
     */
    private static Transliterator sTransliterator;

    public static int getDimensionPixelOffset(int resId) {
        return AppCompat.targerAppContext().getResources().getDimensionPixelOffset(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppCompat.targerAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppCompat.targerAppContext(), resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return AppCompat.targerAppContext().getString(resId, formatArgs);
    }

    /**
     * The first letter of each word's pinyin, upper case: "深圳市" gives "SZS". Latin text keeps
     * the first letter of each word.
     */
    public static synchronized String findFirstLettersByString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (sTransliterator == null) {
            // Han-Latin turns Chinese characters into pinyin with tone marks, and Latin-ASCII then
            // drops the marks so plain ASCII letters remain.
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder mBuilder = new StringBuilder();
        // Han-Latin writes one word per character, so each word's first letter is kept
        for (String mWord : sTransliterator.transliterate(text).split("[^A-Za-z0-9]+")) {
            if (mWord.length() > 0) {
                mBuilder.append(mWord.charAt(0));
            }
        }
        return mBuilder.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Letters become upper case; a city whose letter does not start with A-Z is put under "#".
     */
    public static void parserCityListFirstLetters(List<LocationModel> list) {
        for (LocationModel mModel : list) {
            // Only plain city entries get a letter; location and recent entries are left as they
            // are.
            if (LocationModel.TYPE_ITEM_NONE != mModel.getItemType()) {
                continue;
            }
            String mLetter = mModel.getLetter();
            if (TextUtils.isEmpty(mLetter)) {
                mLetter = findFirstLettersByString(mModel.getCityName());
            }
            mLetter = mLetter.toUpperCase(Locale.ENGLISH);
            // Example: a letter "3D" becomes "#3D", and an empty result becomes "#".
            if (mLetter.length() == 0 || mLetter.charAt(0) < 'A' || mLetter.charAt(0) > 'Z') {
                mLetter = "#" + mLetter;
            }
            mModel.setLetter(mLetter);
        }
    }

    /**
     * The location item first, then the recent item, then the cities by letter ("#" last).
     */
    public static void parserCityListSort(List<LocationModel> list) {
        Collections.sort(list, new Comparator<LocationModel>() {
            @Override
            public int compare(LocationModel o1, LocationModel o2) {
                int mRank1 = rank(o1);
                int mRank2 = rank(o2);
                if (mRank1 != mRank2) {
                    return mRank1 - mRank2;
                }
                // Two location or two recent entries compare equal; Collections.sort is stable, so
                // they keep their order in the list.
                if (mRank1 != 2) {
                    return 0;
                }
                return sortKey(o1).compareTo(sortKey(o2));
            }
        });
    }

    private static int rank(LocationModel model) {
        if (LocationModel.TYPE_ITEM_LOCATION == model.getItemType()) {
            return 0;
        } else if (LocationModel.TYPE_ITEM_LATELY == model.getItemType()) {
            return 1;
        }
        return 2;
    }

    private static String sortKey(LocationModel model) {
        String mLetter = model.getLetter() == null ? "" : model.getLetter().toUpperCase(Locale.ENGLISH);
        // '#' sorts before letters in ASCII; '{' comes after 'Z'
        return mLetter.startsWith("#") ? "{" + mLetter : mLetter;
    }
}
