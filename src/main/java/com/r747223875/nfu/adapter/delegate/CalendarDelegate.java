/*
 * Shows one month of days in a CalendarView, each day with its number and a price. The price
 * source depends on mReserve, and the per-day month flag and obsolete state can dim or hide it.
 * create fills the adapter with the current month. setReserve and setPackagePrice only store
 * values that getView reads, so a change appears when a cell is next drawn.
 */
package com.r747223875.nfu.adapter.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.DateCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DateModel;
import com.r747223875.nfu.ui.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDelegate extends CalendarView.Delegate<DateModel> {
    /**
     * Price used for every day when mReserve is 3, and as a fallback for days without a price when
     * mReserve is 2.
     */
    private String mPackagePrice;
    /**
     * Selects the price mode: 3, 2, or anything else including the default 0, which shows only
     * each day's own price.
     */
    private int mReserve;

    public static CalendarDelegate create() {
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is 0 and becomes 1 here.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        List<DateModel> mDateModelList = new ArrayList<>();
        mDateModelList.addAll(DateCompat.getMonthOfDayList(year, month));
        CalendarDelegate mDelegate = new CalendarDelegate();
        mDelegate.getAdapterController().addDataSourceList(mDateModelList);
        return mDelegate;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        ViewHolder mHolder;
        // New cells get a ViewHolder that stores itself as the view's tag, and recycled cells read
        // it back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_date_item_content_layout, parent, false);
            mHolder = new ViewHolder(convertView);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        DateModel mDateModel = findDataByPosition(position);
        // A day counts as selected only when it is not obsolete and its month flag is 0.
        mHolder.mDayTextView.setSelected(!mDateModel.isObsolete() && mDateModel.getMothFlag() == 0);
        mHolder.mDayTextView.setText(String.valueOf(mDateModel.getDay()));
        String mPriceString;
        // Reset first because a recycled cell may still show the hint from an earlier day.
        mHolder.mPackagePriceHintView.setVisibility(View.INVISIBLE);
        if (mReserve == 3) {
            //展示套餐价格
            mPriceString = mPackagePrice;
            mHolder.mPackagePriceHintView.setVisibility(View.VISIBLE);
        } else if (mReserve == 2) {
            //单日价格为空时展示套餐价格
            mPriceString = mDateModel.getPrice();
            // The hint shows only when the fallback package price is non-empty. For example, a day
            // price of "" with a package price of "199" shows 199 and the hint.
            if (TextUtils.isEmpty(mPriceString)) {
                mPriceString = mPackagePrice;
                if (!TextUtils.isEmpty(mPriceString)) {
                    mHolder.mPackagePriceHintView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mPriceString = mDateModel.getPrice();
        }
        mHolder.mPriceTextView.setText(ResCompat.getString(R.string.money_symbol_number, mPriceString));
        mHolder.mPriceTextView.setVisibility(View.VISIBLE);
        // The month flag overrides the price mode: -1 hides price and hint, 0 shows a red price
        // unless the day is obsolete, and 1 blanks both the day and the price text.
        if (-1 == mDateModel.getMothFlag()) {
            mHolder.mPriceTextView.setTextColor(ResCompat.getColor(R.color._AEB1BF));
            mHolder.mPriceTextView.setVisibility(View.INVISIBLE);
            mHolder.mPackagePriceHintView.setVisibility(View.INVISIBLE);
        } else if (mDateModel.getMothFlag() == 0) {
            if (!mDateModel.isObsolete()) {
                mHolder.mPriceTextView.setTextColor(ResCompat.getColor(R.color.red));
            } else {
                mHolder.mPriceTextView.setTextColor(ResCompat.getColor(R.color._AEB1BF));
                mHolder.mPriceTextView.setVisibility(View.INVISIBLE);
                mHolder.mPackagePriceHintView.setVisibility(View.INVISIBLE);
            }
        } else if (1 == mDateModel.getMothFlag()) {
            mHolder.mDayTextView.setText("");
            mHolder.mPriceTextView.setText("");
            mHolder.mPackagePriceHintView.setVisibility(View.INVISIBLE);
        }
        // Applied last, so an empty price hides price and hint whatever the mode or flag.
        if (TextUtils.isEmpty(mPriceString)) {
            mHolder.mPriceTextView.setVisibility(View.INVISIBLE);
            mHolder.mPackagePriceHintView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public CalendarDelegate setPackagePrice(String packagePrice) {
        mPackagePrice = packagePrice;
        return this;
    }

    public CalendarDelegate setReserve(int reserve) {
        mReserve = reserve;
        return this;
    }

    private class ViewHolder {
        private TextView mDayTextView;
        private TextView mPriceTextView;
        private TextView mPackagePriceHintView;

        ViewHolder(View view) {
            view.setTag(this);
            mDayTextView = view.findViewById(R.id.dayTextView);
            mPriceTextView = view.findViewById(R.id.priceTextView);
            mPackagePriceHintView = view.findViewById(R.id.packagePriceHintView);
        }
    }
}
