/*
 * Lets the user toggle items from the list passed in the "data" argument and returns the chosen
 * ones. Each Listitem's choice string marks its state: "0" means unselected, and any other value
 * means selected. Tapping a row flips that item's choice and asks the parent to reload, and the
 * loader adds the same list again, so the new state is drawn. The navigation bar's submit action
 * joins the selected ids and names into an Intent result, then finishes.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.model.Listitem;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;

public class General_electionFragment extends LRListFragment<Listitem> {
    private String Title;

    /**
     * The list is replaced by the "data" argument in onTargetViewCreate. Rows bind these same
     * objects, so toggles change them directly, and submit reads the changed list.
     */
    private ArrayList<Listitem> data = new ArrayList<>();

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarOtherText("提交", Color.parseColor("#222222")).setOnClickListener(new NavigationBarController.OnClickListener() {
            @Override
            public void onNavigationBarBackClick(View view) {
                finish();
            }

            @Override
            public void onNavigationBarOtherClick(View view) {
                String id = "";
                String text = "";
                // Selected items are appended in list order, each with a leading separator. For A
                // (id 3, "1"), B (id 5, "0") and C (id 7, "1"), id becomes ",3,7" and text becomes
                // "/A/C", which are returned as "3,7" and "A/C".
                for (int i = 0; i < data.size(); i++) {
                    if (!data.get(i).getChoice().equals("0")) {
                        id = id + "," + data.get(i).getId();
                        text = text + "/" + data.get(i).getName();
                    }
                }
                Intent intent = new Intent();
                // drop the leading separator; nothing selected yields empty strings
                intent.putExtra("id", id.length() > 0 ? id.substring(1, id.length()) : "");
                intent.putExtra("text", text.length() > 0 ? text.substring(1, text.length()) : "");
                setFragmentResult(intent);
                finish();
            }
        });
        getParentView().setAnimLoading(false);
        Title = getSupportArguments().getString("Title", "");
        // "data" must hold an ArrayList of Listitem whose choice values are non-null, since the
        // cast and the equals calls need both.
        data = (ArrayList<Listitem>) getSupportArguments().getSerializable("data");
        getNavigationBarController().setNavigationBarTitle(Title);
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<Listitem> adapter, int position) {
        return R.layout.general_election_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<Listitem> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<Listitem> adapter, RecyclerDelegateAdapter.DelegateViewHolder<Listitem> holder, int position, Listitem data) {
        // Unselected rows get the _222222 colour and a hidden check icon, and selected rows get
        // color_19 and a visible icon.
        if (data.getChoice().equals("0")) {
            holder.getLayoutController().with(R.id.tv_text1).setText(data.getName()).setTextColor(R.color._222222);
            holder.getLayoutController().with(R.id.iv_choice).setVisibility(View.GONE);

        } else {
            holder.getLayoutController().with(R.id.tv_text1).setText(data.getName()).setTextColor(R.color.color_19);
            holder.getLayoutController().with(R.id.iv_choice).setVisibility(View.VISIBLE);
        }
        holder.getLayoutController().with(R.id.fl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling turns "0" into "1" and turns any other value into "0".
                if (data.getChoice().equals("0")) {
                    data.setChoice("1");
                } else {
                    data.setChoice("0");
                }
                // The reload re-runs onTargetListDataSourceLoader, which redraws every row from
                // the changed list.
                getParentView().onlyAsyncDateLoader();
            }
        });
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // No request is made; each load hands the shared list to the controller again.
        getListFragmentController().addDataSourceList(data);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
