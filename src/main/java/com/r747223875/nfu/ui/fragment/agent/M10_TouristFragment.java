/*
 * Shows a form for adding or editing one traveller and sends it to the server. The "Entrance"
 * argument picks the mode: 1 adds a traveller and 2 edits the one named by "traverId". The "type"
 * argument then picks which certificate section an add uses. Picker dialogs are filled from the
 * dictionary lists held in Data, which the add-view or edit-view request loads. Each picker writes
 * its visible text into a TextView and its dictionary id into certificateType or abroadType. The
 * submit handler reads those views and fields back, checks the required ones, and builds a
 * ReqtraveraddModel for the add or edit call.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqtraveraddModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.editViewModel;
import com.r747223875.nfu.model.traveraddViewModel;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.ChoiceDialog;
import com.r747223875.nfu.ui.dialog.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

public class M10_TouristFragment extends LRFragment implements View.OnClickListener {
    /**
     * Entrance, traverId and type stay 0 until onTargetViewCreate reads the arguments; choice
     * starts at 1 and is sent as peopleType, and the two toggle rows switch it between 1 and 3.
     */
    private int Entrance,traverId,type,choice = 1;
    /**
     * Either replaced whole by the add-view response or given the three lists from the edit-view
     * response; each picker dialog builds its options from it by index.
     */
    private traveraddViewModel Data = new traveraddViewModel();
    private EditText m10_et_name,m10_et_lastname,m10_et_firstname,m10_et_certificatetype,m10_et_abroadtype,m10_et_telephone;
    private TextView m10_tv_birthday,tv_m10_sex,tv_m10_type1,tv_m10_type2,tv_m10_type3,tv_m10_type4;
    public String name;
    /**
     * Dictionary ids of the chosen domestic and abroad certificate types; the matching TextViews
     * only show titles, so these fields are what gets submitted.
     */
    public int certificateType,abroadType;
    private ChoiceDialog mDialog;
    private DatePickerDialog datePickerDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.m10_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // The other navigation-bar button submits the form and the back button closes the
        // fragment.
        getNavigationBarController().setNavigationBarOtherText("提交", Color.parseColor("#222222")).setOnClickListener(new NavigationBarController.OnClickListener() {
            @Override
            public void onNavigationBarBackClick(View view) {
                finish();
            }

            @Override
            public void onNavigationBarOtherClick(View view) {
                ReqtraveraddModel model = new ReqtraveraddModel();
                // The name check passes when the full-name field is filled, or when both first and
                // last names are filled; for example an empty name with first name "A" and an
                // empty last name is rejected.
                if (m10_et_name.getText().toString().equals("")&&(m10_et_firstname.getText().toString().equals("")||m10_et_lastname.getText().toString().equals(""))) {
                    ToastCompat.toast("请输入你的姓名");
                } else if (m10_tv_birthday.getText().toString().equals("")) {
                    ToastCompat.toast("请选择出身日期");
                } else if (tv_m10_sex.getText().toString().equals("")) {
                    ToastCompat.toast("请选择性别");
                } else {
                    // Common fields are copied before the mode branch so both the add and the edit
                    // request carry them.
                    model.name = m10_et_name.getText().toString();
                    model.firstName = m10_et_firstname.getText().toString();
                    model.lastName = m10_et_lastname.getText().toString();
                    model.peopleType = choice;
                    model.birthday = m10_tv_birthday.getText().toString();
                    model.telephone = m10_et_telephone.getText().toString();
                    // Sex is coded from the displayed text: "男" gives 1 and any other text gives
                    // 0.
                    model.sex = tv_m10_sex.getText().toString().equals("男")?1:0;
                    // In add mode only the certificate section left visible by Initialization is
                    // checked: type 1 uses country, abroad number, end date and abroad type, and
                    // any other type uses the domestic certificate number and type.
                    if (Entrance==1){
                        if (type==1){
                            if (tv_m10_type3.getText().toString().equals("")){
                                ToastCompat.toast("请选择国籍");
                            }else if (m10_et_certificatetype.getText().toString().equals("")){
                                ToastCompat.toast("请输入证件号");
                            }else if (tv_m10_type4.getText().toString().equals("")){
                                ToastCompat.toast("请选择证件有效期");
                            }else if (tv_m10_type2.getText().toString().equals("")){
                                ToastCompat.toast("请选择证件类型");
                            }else{
                                model.country = tv_m10_type3.getText().toString();
                                model.endtime = tv_m10_type4.getText().toString();
                                model.abroadNo = m10_et_certificatetype.getText().toString();
                                model.abroadType = abroadType;
                                posttraveradd(model);
                            }
                        }else {
                            if (m10_et_abroadtype.getText().toString().equals("")){
                                ToastCompat.toast("请输入证件号");
                            }else if (tv_m10_type1.getText().toString().equals("")){
                                ToastCompat.toast("请选择证件类型");
                            }else{
                                model.certificateType = certificateType;
                                model.certificateNo = m10_et_abroadtype.getText().toString();
                                posttraveradd(model);
                            }
                        }
                    }else if (Entrance==2){
                        model.country = tv_m10_type3.getText().toString();
                        model.traverId = traverId;
                        model.endtime = tv_m10_type4.getText().toString();
                        model.abroadNo = m10_et_certificatetype.getText().toString();
                        model.abroadType = abroadType;
                        model.certificateType = certificateType;
                        model.certificateNo = m10_et_abroadtype.getText().toString();
                        postedit(model);
                    }

                }
            }
        });
        getParentView().setAnimLoading(false);
        // A missing argument reads as 0, and 0 matches neither mode in Initialization or in the
        // submit handler.
        Entrance = getSupportArguments().getInt("Entrance", 0);
        type = getSupportArguments().getInt("type", 0);
        traverId = getSupportArguments().getInt("traverId", 0);
        // Each picker row and toggle row is routed to onClick below.
        getLayoutController().with(R.id.m10_fl_birthday).setOnClickListener(this);
        getLayoutController().with(R.id.m10_fl_layout1).setOnClickListener(this);
        getLayoutController().with(R.id.m10_fl_layout2).setOnClickListener(this);
        getLayoutController().with(R.id.m10_fl_layout3).setOnClickListener(this);
        getLayoutController().with(R.id.m10_fl_layout4).setOnClickListener(this);
        getLayoutController().with(R.id.m10_fl_layout5).setOnClickListener(this);
        getLayoutController().with(R.id.m10_fl_layout6).setOnClickListener(this);
        getLayoutController().with(R.id.m10_sex).setOnClickListener(this);

        // Views are bound before Initialization because the edit-view callback writes straight
        // into them.
        m10_et_name = (EditText) findViewById(R.id.m10_et_name);
        m10_et_lastname = (EditText) findViewById(R.id.m10_et_lastname);
        m10_et_firstname = (EditText) findViewById(R.id.m10_et_firstname);
        m10_et_certificatetype = (EditText) findViewById(R.id.m10_et_certificatetype);
        m10_et_abroadtype = (EditText) findViewById(R.id.m10_et_abroadtype);
        m10_et_telephone = (EditText) findViewById(R.id.m10_et_telephone);
        m10_tv_birthday = (TextView) findViewById(R.id.m10_tv_birthday);
        m10_tv_birthday = (TextView) findViewById(R.id.m10_tv_birthday);
        tv_m10_sex = (TextView) findViewById(R.id.tv_m10_sex);
        tv_m10_type1 = (TextView) findViewById(R.id.tv_m10_type1);
        tv_m10_type2 = (TextView) findViewById(R.id.tv_m10_type2);
        tv_m10_type3 = (TextView) findViewById(R.id.tv_m10_type3);
        tv_m10_type4 = (TextView) findViewById(R.id.tv_m10_type4);

        // Must run after the arguments and views are set, since it branches on Entrance and type
        // and its request fills the bound views.
        Initialization();
    }

    /**
     * Sets the title for the mode, hides m10_fl_type1 when type is 1 and m10_fl_type2 otherwise in
     * add mode, and then starts the matching dictionary request.
     */
    private void Initialization() {
        if (Entrance == 1) {
            getNavigationBarController().setNavigationBarTitle("新增出游人");
            if (type == 1) {
                getLayoutController().with(R.id.m10_fl_type1).setVisibility(View.GONE);
            } else {
                getLayoutController().with(R.id.m10_fl_type2).setVisibility(View.GONE);
            }
            getaddView();
        } else if (Entrance == 2) {
            getNavigationBarController().setNavigationBarTitle("编辑出游人");
            geteditView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The date is written as year-month-day with 1 added to getMonth() and no zero
            // padding: year 1990, getMonth() 0 and day 5 give "1990-1-5".
            case R.id.m10_fl_birthday:
                datePickerDialog = new DatePickerDialog(getActivity());
                datePickerDialog.show();
                datePickerDialog.tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLayoutController().with(R.id.m10_tv_birthday).setText(datePickerDialog.datePicker.getYear() + "-" + (datePickerDialog.datePicker.getMonth() + 1) + "-" + datePickerDialog.datePicker.getDayOfMonth());
                        datePickerDialog.dismiss();
                    }
                });
                break;
            // Titles are listed in Data.domestic order, so the clicked position indexes back into
            // the same list for both the title and the dictionary id.
            case R.id.m10_fl_layout1:
                List<String> domesticTitles = new ArrayList<String>();
                for (int i = 0; i < Data.domestic.size(); i++) {
                    domesticTitles.add(Data.domestic.get(i).getTitle());
                }
                mDialog = new ChoiceDialog(getActivity(), domesticTitles);
                mDialog.show();
                mDialog.mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        getLayoutController().with(R.id.tv_m10_type1).setText(Data.domestic.get(position).getTitle());
                        certificateType = Data.domestic.get(position).getDictionaryId();
                        mDialog.dismiss();
                    }
                });
                break;
            // Same as the domestic picker, but it reads Data.abroad and stores the id in
            // abroadType.
            case R.id.m10_fl_layout2:
                List<String> abroadTitles = new ArrayList<String>();
                for (int i = 0; i < Data.abroad.size(); i++) {
                    abroadTitles.add(Data.abroad.get(i).getTitle());
                }
                mDialog = new ChoiceDialog(getActivity(), abroadTitles);
                mDialog.show();
                mDialog.mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        getLayoutController().with(R.id.tv_m10_type2).setText(Data.abroad.get(position).getTitle());
                        abroadType = Data.abroad.get(position).getDictionaryId();
                        mDialog.dismiss();
                    }
                });
                break;
            // The country picker only sets display text; the chosen city name itself is later sent
            // as the country.
            case R.id.m10_fl_layout3:
                List<String> areaNames = new ArrayList<String>();
                for (int i = 0; i < Data.areaData.size(); i++) {
                    areaNames.add(Data.areaData.get(i).getCityname());
                }
                mDialog = new ChoiceDialog(getActivity(), areaNames);
                mDialog.show();
                mDialog.mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        getLayoutController().with(R.id.tv_m10_type3).setText(Data.areaData.get(position).getCityname());
                        mDialog.dismiss();
                    }
                });
                break;
            // Sets the certificate validity date in the same unpadded format as the birthday.
            case R.id.m10_fl_layout4:
                datePickerDialog = new DatePickerDialog(getActivity());
                datePickerDialog.show();
                datePickerDialog.tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLayoutController().with(R.id.tv_m10_type4).setText(datePickerDialog.datePicker.getYear() + "-" + (datePickerDialog.datePicker.getMonth() + 1) + "-" + datePickerDialog.datePicker.getDayOfMonth());
                        datePickerDialog.dismiss();
                    }
                });
                break;
            case R.id.m10_sex:
                // Declared final because the item listener below reads it to turn the clicked
                // position back into text.
                final List<String> data = new ArrayList<String>();
                data.add("男");
                data.add("女");
                mDialog = new ChoiceDialog(getActivity(), data);
                mDialog.show();
                mDialog.mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        getLayoutController().with(R.id.tv_m10_sex).setText(data.get(position));
                        mDialog.dismiss();
                    }
                });
                break;
            // The two rows act like a pair of radio buttons: ic_choice marks the selected one, and
            // choice becomes 1 for this row or 3 for the other.
            case R.id.m10_fl_layout5:
                getLayoutController().with(R.id.m10_iv_choice1).setImageRes(R.mipmap.ic_choice);
                getLayoutController().with(R.id.m10_iv_choice2).setImageRes(R.mipmap.ic_on_choice);
                choice = 1;
                break;
            case R.id.m10_fl_layout6:
                getLayoutController().with(R.id.m10_iv_choice2).setImageRes(R.mipmap.ic_choice);
                getLayoutController().with(R.id.m10_iv_choice1).setImageRes(R.mipmap.ic_on_choice);
                choice = 3;
                break;
        }
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    /**
     * On success Data is replaced by the response; on failure it keeps its previous value.
     */
    private void getaddView() {
        apiManager().showDialog().reqaddView(new DataObserver<traveraddViewModel>() {
            @Override
            public void onResult(boolean ok, traveraddViewModel result, Throwable throwable) {
                if (ok) {
                    Data = result;
                }
            }
        });
    }
    /**
     * Besides prefilling the text, it restores abroadType and certificateType so that pickers the
     * user leaves untouched still submit the stored ids.
     */
    private void geteditView() {
        apiManager().showDialog().reqeditView(traverId, new DataObserver<editViewModel>() {
            @Override
            public void onResult(boolean ok, editViewModel result, Throwable throwable) {
                if (ok&&result != null) {
                    Data.domestic = result.domestic;
                    Data.abroad = result.abroad;
                    Data.areaData = result.areaData;
                    m10_et_name.setText(result.traverData.getName());
                    m10_et_lastname.setText(result.traverData.getLastName());
                    m10_et_firstname.setText(result.traverData.getFirstName());
                    tv_m10_type3.setText(result.traverData.getCountry());
                    tv_m10_sex.setText(result.traverData.getSex()==1?"男":"女");
                    m10_et_telephone.setText(result.traverData.getTelephone());
                    m10_tv_birthday.setText(result.traverData.getBirthday());
                    tv_m10_type1.setText(result.traverData.getCertificateName());
                    tv_m10_type2.setText(result.traverData.getCertificateAbroadName());
                    tv_m10_type3.setText(result.traverData.getCountry());
                    tv_m10_type4.setText(result.traverData.getEndtime());
                    m10_et_certificatetype.setText(result.traverData.getCertificateAbroadNo());
                    m10_et_abroadtype.setText(result.traverData.getCertificateNo());
                    abroadType = result.traverData.getCertificateAbroadType();
                    certificateType = result.traverData.getCertificateType();
                    // A peopleType of 1 selects the first toggle, and any other value selects the
                    // second and sets choice to 3.
                    if (result.traverData.getPeopleType()==1){
                        getLayoutController().with(R.id.m10_iv_choice1).setImageRes(R.mipmap.ic_choice);
                        getLayoutController().with(R.id.m10_iv_choice2).setImageRes(R.mipmap.ic_on_choice);
                        choice = 1;
                    }else{
                        getLayoutController().with(R.id.m10_iv_choice2).setImageRes(R.mipmap.ic_choice);
                        getLayoutController().with(R.id.m10_iv_choice1).setImageRes(R.mipmap.ic_on_choice);
                        choice = 3;
                    }
                }
            }
        });
    }

    /**
     * On success the fragment sets its result and closes; on failure it stays open with the form
     * as entered.
     */
    private void posttraveradd(ReqtraveraddModel model) {
        apiManager().showDialog().traveradd(model,new DataObserver<Result>() {
            @Override
            public void onResult(boolean ok, Result result, Throwable throwable) {
                if (ok) {
                    M10_TouristFragment.this.setFragmentResult();
                    M10_TouristFragment.this.finish();
                }
            }
        });
    }

    /**
     * Mirrors posttraveradd but calls the edit endpoint with the model that carries traverId.
     */
    private void postedit(ReqtraveraddModel model) {
        apiManager().showDialog().traveredit(model,new DataObserver<Result>() {
            @Override
            public void onResult(boolean ok, Result result, Throwable throwable) {
                if (ok) {
                    M10_TouristFragment.this.setFragmentResult();
                    M10_TouristFragment.this.finish();
                }
            }
        });
    }
}
