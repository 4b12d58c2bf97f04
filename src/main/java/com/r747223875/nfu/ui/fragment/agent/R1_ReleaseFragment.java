/*
 * Lets the user pick up to five labels from a server list and returns the choice to the caller.
 * The previous choice arrives as a serialized labelsModel under data1. getlabels() fetches the
 * server list, marks each server label whose typeId matches a previously selected one, and binds
 * the result to labelView1 through R1_Adapter. Taps toggle the selected flag on the list items
 * themselves, and the shared num field enforces the limit. Confirm counts the selected items and,
 * if there are any, writes the list back into labels and returns it as data1 inside a bundle extra
 * before closing.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.labelsModel;
import com.r747223875.nfu.model.labelsdata;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.widget.LabelView;

import java.util.List;

public class R1_ReleaseFragment extends LRFragment {

    private labelsModel labels; //本地已选择的数据
    private labelsModel serverLabels; //服务器返回的数据
    /**
     * Starts with a null list. The load callback replaces it with an adapter over the server
     * labels, and the confirm handler reads mStyleCustomModel from whichever adapter is current.
     */
    private R1_Adapter Adapter = new R1_Adapter(null);
    private R1_Adapter Adapter1 = new R1_Adapter(null);
    /**
     * Count of selected labels, shared by every R1_Adapter instance. It goes up each time a
     * selected item is drawn or tapped on, and down when one is tapped off. The tap handler
     * refuses new selections once it reaches 5.
     */
    private int num=0;


    @Override
    protected int onTargetLayoutId() {
        return R.layout.r1_label_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

        getNavigationBarController().setNavigationBarTitle("标签")
                .setNavigationBarOtherText("确认",Color.parseColor("#222222")).setOnClickListener(new NavigationBarController.OnClickListener() {
            @Override
            public void onNavigationBarBackClick(View v) {
                finish();
            }

            @Override
            public void onNavigationBarOtherClick(View v) {
                // Counts the items whose selected flag is 1. The null check keeps the count at
                // zero if confirm is pressed before the server list has loaded.
                int num1=0,num2=0;
                for (int i=0;Adapter.mStyleCustomModel!=null&&i<Adapter.mStyleCustomModel.size();i++){
                    if (Adapter.mStyleCustomModel.get(i).getSelected()==1){
                        num1++;
                    }
                }
                // With nothing selected, only a toast is shown and the screen stays open with no
                // result set.
                if (num1+num2==0){
                    ToastCompat.toast("还没挑选呢");
                }else {
                    // After loading, labels points at the server model. The adapter's list, with
                    // the user's selected flags, is written into it before it is returned.
                    labels.getVideoCatdata().setData(Adapter.mStyleCustomModel);
                    Intent intent = new Intent (); //创建intent
                    Bundle bundle = new Bundle(); //创建bundle
                    // The result uses the same key, data1, under which the caller passed the
                    // previous choice in, and the bundle travels as the intent extra named bundle.
                    bundle.putSerializable("data1", labels); //把数据放入bundle
                    intent.putExtra("bundle", bundle); //把bundle放入Intent
                    setFragmentResult(intent);
                    finish();
                }

            }
        });
        // Read before getlabels() because the load callback merges the previous choices in labels.
        labels = (labelsModel) getSupportArguments().getSerializable("data1");
        getParentView().setAnimLoading(false);
        getlabels();


    }

    /**
     * Does no work and returns false; loading is started by getlabels() directly from
     * onTargetViewCreate.
     */
    @Override
    public boolean onAsyncDataLoading(boolean slient) {
        return false;
    }



    /**
     * Fetches the label list with a dialog shown. Only when observed is true does it merge the
     * previous choice, bind the adapter and adopt the server model. Otherwise nothing changes, and
     * the adapter keeps its null list.
     */
    private  void getlabels(){
        apiManager().showDialog().getlabelslist(new DataObserver<labelsModel>() {
            @Override
            public void onResult(boolean observed, labelsModel result, Throwable throwable) {
                if (observed) {
                    serverLabels = result;

                    // For each previously selected item, every server item with an equal typeId
                    // gets selected set to 1. For example, previous [A selected, B] and server [A,
                    // C] leave A selected and C as the server sent it. Unselected previous items
                    // are ignored, and server flags are only ever set here, never cleared.
                    if (labels.getVideoCatdata()!=null){
                        for (int i=0;i<labels.getVideoCatdata().getData().size();i++){
                                if (labels.getVideoCatdata().getData().get(i).getSelected()==1){
                                    for (int s=0;s<serverLabels.getVideoCatdata().getData().size();s++){
                                        if (labels.getVideoCatdata().getData().get(i).getTypeId().equals(serverLabels.getVideoCatdata().getData().get(s).getTypeId())){
                                            serverLabels.getVideoCatdata().getData().get(s).setSelected(1);
                                        }
                                    }
                                }
                        }
                    }


                    // The adapter holds the server list itself, so taps flip flags on the same
                    // objects that confirm later writes back into labels.
                    Adapter = new R1_Adapter(serverLabels.getVideoCatdata().getData());
                    LabelView labelView1 = ( LabelView)getLayoutController().findViewById(R.id.labelView1);
                    labelView1.setAdapter(Adapter);

                    labels = serverLabels;

                }

            }
        });


    }




    /**
     * Adapts a labelsdata list for LabelView. Each item shows getTypeName and is styled by its
     * selected flag, and a tap toggles that flag in place. As an inner class it shares the
     * fragment's num counter.
     */
    public class R1_Adapter extends LabelView.Adapter {
        public List<labelsdata> mStyleCustomModel;


        public R1_Adapter(List<labelsdata> mStyleCustomModel) {
            this.mStyleCustomModel = mStyleCustomModel;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mStyleCustomModel.size();
        }

        @Override
        public String getItem(int position) {
            return mStyleCustomModel.get(position).getTypeName();
        }


        @Override
        public View onLabelViewCreate (LayoutInflater inflater, ViewGroup parent, View convertView, final int position) {
            if(convertView == null){
                convertView = inflater.inflate(R.layout.c1_item1, parent, false);
            }

            final TextView mTextView = (TextView)convertView.findViewById(android.R.id.text1);
            mTextView.setText(getItem(position));

            // Flag 0 gets the plain style (bg_bt1, dark text) and flag 1 the selected style
            // (bg_bt2, white text). Any other value sets no style, so a reused view keeps its
            // earlier look.
            if (mStyleCustomModel.get(position).getSelected()==0){
                mTextView.setBackgroundResource(R.drawable.bg_bt1);
                mTextView.setTextColor(Color.parseColor("#222222"));
            }else if (mStyleCustomModel.get(position).getSelected()==1){
                mTextView.setBackgroundResource(R.drawable.bg_bt2);
                mTextView.setTextColor(Color.parseColor("#ffffff"));
                // Drawing a selected item adds to num, which is how preselected labels count
                // toward the limit of five.
                num++;
            }


            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)mTextView.getLayoutParams();
            mParams.rightMargin = 0;
            mParams.topMargin = 0;

            //在item里通过setOnClickListener切换选中状态，最多选5个
            mTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Selecting needs num below 5, while deselecting is always allowed. Example:
                    // with num at 5, a tap on an unselected item falls through to the toast, and a
                    // tap on a selected one clears it and leaves num at 4.
                    if (mStyleCustomModel.get(position).getSelected()==0&&num<5){
                        mStyleCustomModel.get(position).setSelected(1);
                        mTextView.setBackgroundResource(R.drawable.bg_bt2);
                        mTextView.setTextColor(Color.parseColor("#ffffff"));
                        num++;
                    }else if (mStyleCustomModel.get(position).getSelected() == 1) {
                        mStyleCustomModel.get(position).setSelected(0);
                        mTextView.setBackgroundResource(R.drawable.bg_bt1);
                        mTextView.setTextColor(Color.parseColor("#222222"));
                        num--;
                    }else {
                        ToastCompat.toast("最多只能关联5个标签");
                    }

                }
            });

            return convertView;
        }
    }



}
