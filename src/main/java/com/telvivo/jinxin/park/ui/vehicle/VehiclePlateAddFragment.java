/*
 * Collects a licence plate through three fields driven by a custom keyboard and returns it to the
 * calling activity as a CarPlateBean result. An optional bean from the host intent pre-fills the
 * fields and sets the mode: type 2 adds a pay-on-behalf section whose date must be chosen before
 * submitting. initKeyboard must run before the bean's type is read, because it creates the bean
 * when none was passed. submit builds the plate, and respResultOk hands it back and finishes the
 * host.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.CarPlateBean;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.KeyboardUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class VehiclePlateAddFragment extends ParkBaseFragment {
    EditText mNumEditText;
    EditText mAreaEditText;
    EditText mLetterEditText;
    private Button btn_submit;
    private String mPlateNo;
    private KeyboardUtil keyboardUtil;
    /**
     * Carried in and back out: set from the intent or created in initKeyboard, then filled with
     * the plate and date before returning.
     */
    private CarPlateBean mCarPlateBean;
    LinearLayout ll_help_pay;
    TextView tv_date;

    public static VehiclePlateAddFragment newInstance() {
        return new VehiclePlateAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean may be absent from the host intent; mCarPlateBean then stays null until
        // initKeyboard creates one.
        Serializable bean = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            mCarPlateBean = (CarPlateBean)bean;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_vehicle_plate_add, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mAreaEditText = (EditText) Views.find(view, R.id.car_plateNo_area);
        mLetterEditText = (EditText) Views.find(view, R.id.car_plateNo_letter);
        mNumEditText = (EditText) Views.find(view, R.id.car_plateNo_num);
        btn_submit = (Button) Views.find(view, R.id.btn_submit);
        ll_help_pay = (LinearLayout) Views.find(view, R.id.ll_help_pay);
        tv_date = (TextView) Views.find(view, R.id.tv_date);
        Views.find(view, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginWebviewUrlActivity(getBaseActivity(),"车辆绑定协议",
                        F.BASE_URL + "/agreement/bindCarProtocol.html");
            }
        });

    }
    private void initKeyboard() {
        // The keyboard helper is created once and reused on later loads.
        if (keyboardUtil == null) {
            keyboardUtil = new KeyboardUtil(getBaseActivity());
        }
        if (mCarPlateBean != null) {
            mPlateNo = mCarPlateBean.carPlate;
        } else {
            mCarPlateBean = new CarPlateBean();
        }
        // A stored plate is split into one area character, one letter and the rest; for example,
        // 苏A12345 gives 苏, A and 12345. A plate of two characters or fewer leaves the fields empty
        // except for the default area 苏.
        if (!TextUtils.isEmpty(mPlateNo) && mPlateNo.length() > 2) {
            mAreaEditText.setText(mPlateNo.substring(0,1));
            mLetterEditText.setText(mPlateNo.substring(1,2));
            mNumEditText.setText(mPlateNo.substring(2));
        } else {
            mAreaEditText.setText("苏");
        }
        //点击不弹出输入法
        mAreaEditText.setInputType(InputType.TYPE_NULL);
        mLetterEditText.setInputType(InputType.TYPE_NULL);
        mNumEditText.setInputType(InputType.TYPE_NULL);
        // Focus decides which field the single shared keyboard writes into; moving between fields
        // hides it and shows it again for the new target.
        mAreaEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                keyboardUtil.setEdit(mAreaEditText);
                keyboardUtil.showKeyboard(false);
            } else {
                keyboardUtil.hideKeyboard();
            }
        });
        mLetterEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                keyboardUtil.setEdit(mLetterEditText);
                keyboardUtil.showKeyboard(true);
            }else{
                keyboardUtil.hideKeyboard();
            }
        });
        mNumEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                keyboardUtil.setEdit(mNumEditText,6);
                keyboardUtil.showKeyboard(true);
            }else{
                keyboardUtil.hideKeyboard();
            }
        });
        // Focusing the area field last lets its listener attach the keyboard to it as the page
        // opens.
        mAreaEditText.requestFocus();
    }

    @Override
    public void loadData() {
        // Runs first because it makes mCarPlateBean non-null before its type is read below.
        initKeyboard();
        // Only type 2 turns this into the pay-on-behalf form with a date field; other types keep
        // the plain plate form.
        if (mCarPlateBean.type == 2) {
            getBaseActivity().setToolBarTitle("新增代缴车辆");
            ll_help_pay.setVisibility(View.VISIBLE);
            tv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePick();
                }
            });
        }
    }

    private void showDatePick() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getBaseActivity(), new DatePickerDialog
                .OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked year, month and day replace today's fields while keeping the current
                // time of day; monthOfYear is zero-based, like Calendar.MONTH.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DATE, dayOfMonth);
                Date date = c.getTime();
                String mDate = DateUtil.getDateYear(date);
                tv_date.setText(mDate);
                mCarPlateBean.date = date;
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum date is now, so days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.setTitle("选择代缴日期");
        datePickerDialog.show();
    }

    public void submit() {
        // All three plate parts are required; if any is empty, a prompt is shown and submission
        // stops.
        if (TextUtils.isEmpty(mAreaEditText.getText()) || TextUtils.isEmpty(mLetterEditText.getText())
                || TextUtils.isEmpty(mNumEditText.getText())) {
            showToast("请您填写车牌号");
            return;
        }
        StringBuilder plateNum = new StringBuilder();
        plateNum.append(mAreaEditText.getText()).append(mLetterEditText.getText().toString()).append(mNumEditText
                .getText().toString());
        // The plate is written to the bean before the date check, so a rejected type 2 submit
        // still leaves the bean holding the latest plate.
        mCarPlateBean.carPlate = plateNum.toString();
        // Type 2 needs a date from the picker; other types return without one.
        if (mCarPlateBean.type == 2 && mCarPlateBean.date == null) {
            showToast("请选择代缴日期");
            return;
        }
        respResultOk(mCarPlateBean);
    }

    public boolean onBackPressed() {
        // Relies on the keyboardUtil created in initKeyboard; returning true tells the activity
        // the back press was consumed.
        if (keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
            return true;
        }
        return false;
    }

    public void respResultOk(CarPlateBean plateBean) {
        Intent intent = new Intent();
        // This key must match the one VehicleParkingFragment.onActivityResult reads.
        intent.putExtra("CarPlateBean", plateBean);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }
}
