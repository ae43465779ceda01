/*
 * Search screen with a keyword box and two tabs: a ViewPager holding an EmployJobSubFragment and
 * an EmployCompanySubFragment, chosen through radio buttons rb_one and rb_two. The starting
 * keyword comes from the activity intent extra "key_info". Submitting from the keyboard, or
 * clearing the box, passes the keyword to both children through beginSearch. The pager adapter
 * records each child as it is created or restored, and newly created children get their radio
 * button for showing result counts. loadData uses mViewPager and group, so it needs initView to
 * have run first.
 */
package com.telvivo.jinxin.park.ui.company;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

public class EmploySearchFragment extends ParkBaseFragment {

    private ViewPager mViewPager;
    private RadioGroup group;
    private RadioButton rb_one, rb_two;


    public static EmploySearchFragment newInstance() {
        return new EmploySearchFragment();
    }

    protected void initTitleBar(View rootView) {
        Views.find(rootView, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the box is empty, this goes back. Otherwise it clears the text, which makes
                // afterTextChanged run an empty-keyword search.
                String search = et_search.getText().toString();
                if (TextUtils.isEmpty(search)) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });
        et_search = (EditText) Views.find(rootView, R.id.et_search);
        // The starting keyword is set before the text watcher and editor listener are added, so
        // filling it in here starts no search. The cursor is placed at the end.
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", "" + actionId);
                // Accepts the SEND or SEARCH IME action, or a hardware Enter key-down. An empty
                // box returns false, so the event is not consumed and no search starts.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String comment = et_search.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    } else {
                        beginSearch(comment);
                    }
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String comment = et_search.getText().toString();
                // Only reacts when the box becomes empty, which resets both lists to an
                // empty-keyword search. Typing a non-empty value does not search until it is
                // submitted.
                if (TextUtils.isEmpty(comment)) {
                    beginSearch(comment);
                }
            }
        });
        group = (RadioGroup) Views.find(rootView, R.id.group);
        rb_one = (RadioButton) Views.find(rootView, R.id.rb_one);
        rb_two = (RadioButton) Views.find(rootView, R.id.rb_two);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = group.indexOfChild(group.findViewById(checkedId));
                // Moves the pager to the checked tab and gives the checked label 17dp text against
                // 15dp for the other.
                if (checkedId == R.id.rb_one) {
                    mViewPager.setCurrentItem(0);
                    rb_one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    rb_two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else if (checkedId == R.id.rb_two) {
                    mViewPager.setCurrentItem(1);
                    rb_one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    rb_two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                }
            }
        });

        // The check listener above only reads mViewPager when a check changes, and the first check
        // happens in loadData, after this assignment.
        mViewPager = (ViewPager) Views.find(rootView, R.id.viewpager_content);

    }

    private void beginSearch(String comment) {
        // The keyboard is hidden 800 ms later, posted on the radio group's view.
        group.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        mSearch = comment;
        // Null children are skipped, so only pages the adapter has already created or restored get
        // the new keyword.
        if (mEmployJobSubFragment != null) {
            mEmployJobSubFragment.setSearch(comment);
        }
        if (mEmployCompanySubFragment != null) {
            mEmployCompanySubFragment.setSearch(mSearch);
        }
    }

    /**
     * Current keyword. It starts as the intent extra, which may be null, and beginSearch updates
     * it.
     */
    private String mSearch;
    private EditText et_search;
    /**
     * Set by the pager adapter in getItem and instantiateItem.
     */
    private EmployJobSubFragment mEmployJobSubFragment;
    private EmployCompanySubFragment mEmployCompanySubFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearch = getBaseActivity().getIntent().getStringExtra("key_info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ViewGroup content = (ViewGroup) inflater.inflate(R.layout.fragment_employ_search, container, false);
        // The inflated search layout is handed to the base onCreateView as its container argument.
        return super.onCreateView(inflater, content, savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
    }

    @Override
    public void loadData() {
        // Using the child fragment manager makes the pages children of this fragment.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager.setOffscreenPageLimit(1);
        // With two pages and an offscreen limit of 1, ViewPager keeps both pages alive once it is
        // laid out.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Checking rb_one fires the check listener, which selects page 0 and sizes the two labels.
        group.check(R.id.rb_one);
    }

    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the job list and any other position is the company list. Each new
            // child gets its tab button for showing result counts.
            switch (position) {
                case 0:
                    EmployJobSubFragment mEmployJobSubFragment = EmployJobSubFragment.newInstance();
                    mEmployJobSubFragment.setRadioButton(rb_one);
                    EmploySearchFragment.this.mEmployJobSubFragment = mEmployJobSubFragment;
                    return mEmployJobSubFragment;
                default:
                    EmployCompanySubFragment mEmployCompanySubFragment = EmployCompanySubFragment.newInstance();
                    mEmployCompanySubFragment.setRadioButton(rb_two);
                    EmploySearchFragment.this.mEmployCompanySubFragment = mEmployCompanySubFragment;
                    return mEmployCompanySubFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When fragments are restored, the FragmentManager can return an existing fragment
            // without calling getItem, so the references are refreshed from whatever it returns.
            Object item = super.instantiateItem(container, position);
            if (item instanceof EmployJobSubFragment) {
                EmploySearchFragment.this.mEmployJobSubFragment = (EmployJobSubFragment) item;
            } else if (item instanceof EmployCompanySubFragment) {
                EmploySearchFragment.this.mEmployCompanySubFragment = (EmployCompanySubFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two radio buttons.
            return 2;
        }


    }
}
