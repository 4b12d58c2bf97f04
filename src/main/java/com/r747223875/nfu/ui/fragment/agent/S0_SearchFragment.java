/*
 * Lets the user build a list of places by searching and tapping results, then returns that list to
 * the caller. The chosen list comes from the "data" argument and is shared by reference with
 * S0_Adapter, which draws it as labels in the LabelView. Typing sends the text to the server
 * through search and swaps the LabelView for a RecyclerView of results. Tapping a result appends
 * it unless a place with the same kindname is already chosen, tapping a label removes it, and
 * getAdapter redraws after each change. The search button returns the list and a slash-joined
 * string of names.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.usergoPlaceModel;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.model.UsergoPlaceModel;
import com.r747223875.nfu.model.UsergoPlacedata;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.widget.LabelView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class S0_SearchFragment extends LRFragment implements View.OnClickListener {

    private LabelView s0_labelView;
    private ImageView s0_delete;
    private EditText search_name;
    private RecyclerView s0_recyclerview;
    private ImageView iv_title_back;
    public static final String SEARCH_HISTORY = "search_history";
    /**
     * Chosen places; the same list object becomes Adapter.mStyleCustomModel, so a change made
     * through either shows in both.
     */
    private ArrayList<UsergoPlacedata> data;
    private S0_Adapter Adapter = null;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.s0_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().cancel();
        ViewCompat.onlyStateBarByView(getLayoutController().findViewById(R.id.contentStateBar));
        getParentView().setAnimLoading(false);
        search_name = ((EditText) getLayoutController().findViewById(R.id.search_name));
        s0_delete = ((ImageView) getLayoutController().findViewById(R.id.s0_delete));
        s0_recyclerview = (RecyclerView) getLayoutController().findViewById(R.id.s0_recyclerview);
        s0_labelView = (LabelView) getLayoutController().findViewById(R.id.s0_labelView);
        s0_delete.setOnClickListener(this);
        getLayoutController().with(R.id.search).setOnClickListener(this);
        getLayoutController().with(R.id.iv_title_back).setOnClickListener(this);
        search_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit past the first character searches with the trimmed text, and so does an
                // insertion at the start. Only an edit at position 0 that inserts nothing shows
                // the labels again: deleting the last letter of "ab" (start 1) searches "a", while
                // clearing "a" (start 0, count 0) shows the labels.
                if (start > 0) {
                    search(search_name.getText().toString().trim());
                    s0_delete.setVisibility(View.VISIBLE);
                } else {
                    if (start == 0 && count > 0) {
                        search(search_name.getText().toString().trim());
                        s0_delete.setVisibility(View.VISIBLE);
                    } else {
                        s0_recyclerview.setVisibility(View.GONE);
                        s0_labelView.setVisibility(View.VISIBLE);
                        s0_delete.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        data = (ArrayList<UsergoPlacedata>) getSupportArguments().getSerializable("data");
        // Opened without the places already chosen, it starts from none.
        if (data == null) {
            data = new ArrayList<>();
        }
        getAdapter();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        // Toggles the soft keyboard once, 200 ms later, on the Timer's own background thread, with
        // the field already on screen.
        timer.schedule(task, 200);
        s0_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        s0_recyclerview.setAdapter(mAdapter);
    }

    private InputMethodManager imm;

    /**
     * First call wraps data in a new S0_Adapter and attaches it to the labels; later calls only
     * redraw, and the "chosen cities" title is reset only while the list is non-empty.
     */
    private void getAdapter() {
        if (Adapter == null && data != null) {
            Adapter = new S0_Adapter(data);
            s0_labelView.setAdapter(Adapter);
            getLayoutController().with(R.id.title).setVisibility(View.VISIBLE).setText("已选城市");
        } else {
            Adapter.notifyDataSetChanged();
            if (Adapter.mStyleCustomModel.size() > 0) {
                getLayoutController().with(R.id.title).setVisibility(View.VISIBLE).setText("已选城市");
            }
        }

    }

    /**
     * Sends one request per text change. On success the title switches to search results, the
     * result list replaces the labels, and result.getData() goes to the result adapter's
     * controller with true. A failed call leaves the screen as it was.
     */
    private void search(String term) {
        usergoPlaceModel model = new usergoPlaceModel();
        model.keyWord = term;

        apiManager().showDialog().postusergoPlace(model, new DataObserver<UsergoPlaceModel>() {
            @Override
            protected void onResult(boolean loadedOk, UsergoPlaceModel result, Throwable throwable) {
                if (loadedOk) {
                    getLayoutController().with(R.id.title).setVisibility(View.VISIBLE).setText("搜索结果");
                    s0_recyclerview.setVisibility(View.VISIBLE);
                    s0_labelView.setVisibility(View.GONE);
                    mAdapter.getAdapterController().addDataSourceList(result.getData(), true);
                }
            }
        });
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back://返回
                finish();
                break;
            case R.id.s0_delete:
                delete();
                break;
            case R.id.search:
                // Joins names with a leading slash, then drops the first character: chosen "X" and
                // "Y" build "/X/Y" and send "X/Y".
                String whereHaveBeen = "";
                for (int i = 0; i < Adapter.mStyleCustomModel.size(); i++) {
                    whereHaveBeen = whereHaveBeen + "/" + Adapter.mStyleCustomModel.get(i).getKindname();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("HaveBeen", Adapter.mStyleCustomModel);
                intent.putExtra("bundle", bundle);
                // "1" is sent in place of an empty string when nothing is chosen.
                intent.putExtra("whereHaveBeen", TextUtils.isEmpty(whereHaveBeen) ? "1" : whereHaveBeen.substring(1, whereHaveBeen.length()));
                setFragmentResult(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void delete() {
        // Clearing a non-empty field also fires onTextChanged with start 0 and count 0, which
        // hides the results; the lines below set the same state and restore the title.
        search_name.setText("");
        getLayoutController().with(R.id.title).setVisibility(View.VISIBLE).setText("已选城市");
        s0_delete.setVisibility(View.GONE);
        s0_recyclerview.setVisibility(View.GONE);
        s0_labelView.setVisibility(View.VISIBLE);
    }

    /**
     * Result list with one view type; each row shows a place name, and tapping the row tries to
     * add that place to the chosen list.
     */
    RecyclerDelegateAdapter<UsergoPlacedata> mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<UsergoPlacedata>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<UsergoPlacedata> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<UsergoPlacedata> adapter, int viewType) {
            return inflater.inflate(R.layout.s0_item1, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<UsergoPlacedata> adapter, RecyclerDelegateAdapter.DelegateViewHolder<UsergoPlacedata> holder, int position, final UsergoPlacedata data) {

            holder.getLayoutController().with(R.id.tv_item).setText(data.getKindname());


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean Tagging = true;
                    // Scans the whole chosen list and compares kindname only, so two places with
                    // the same name count as duplicates.
                    for (int i = 0; i < Adapter.mStyleCustomModel.size(); i++) {
                        if (TextUtils.equals(Adapter.mStyleCustomModel.get(i).getKindname(), data.getKindname())) {
                            Tagging = false;
                        }
                    }
                    if (Tagging) {
                        Adapter.mStyleCustomModel.add(data);
                        getAdapter();
                        s0_recyclerview.setVisibility(View.GONE);
                        // The field held the query that produced this row, so clearing it goes
                        // through the watcher and shows the labels again.
                        search_name.setText("");
                    } else {
                        ToastCompat.toast("您已添加过该地区了");
                    }
                }
            });
        }
    });

    /**
     * Label adapter that reads from and removes from the list it was given, sharing that list with
     * data.
     */
    public class S0_Adapter extends LabelView.Adapter {
        public ArrayList<UsergoPlacedata> mStyleCustomModel;

        public S0_Adapter(ArrayList<UsergoPlacedata> model) {
            mStyleCustomModel = model;
        }

        @Override
        public int getCount() {
            return mStyleCustomModel.size();
        }

        @Override
        public String getItem(int position) {
            return mStyleCustomModel.get(position).getKindname();
        }

        @Override
        public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, final int position) {
            // Reuses the recycled view when one is passed and inflates the label layout only when
            // there is none.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c1_item1, parent, false);
            }

            TextView mTextView = (TextView) convertView.findViewById(android.R.id.text1);
            mTextView.setText(getItem(position));//显示数据
            mTextView.setBackgroundResource(R.drawable.bg_bt2);
            mTextView.setTextColor(Color.parseColor("#ffffff"));

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is the one captured when this label was drawn; getAdapter then
                    // calls notifyDataSetChanged so the labels rebind with fresh positions.
                    // Removing index 1 from [A, B, C] leaves [A, C].
                    mStyleCustomModel.remove(position);
                    getAdapter();
                }
            });
            return convertView;
        }
    }

}
