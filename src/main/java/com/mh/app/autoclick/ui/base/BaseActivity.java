package com.mh.app.autoclick.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout, binds the views, creates the view model named by the
 * type argument, then runs initViewModel, initView and initData in that order.
 */
public abstract class BaseActivity<VM extends ViewModel> extends AppCompatActivity {

    protected VM viewModel;

    /** Read before any content is set, so subclasses may request window features here. */
    protected abstract int layoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initViewModel();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(viewModelClass());
        initViewModel();
        initView(savedInstanceState);
        initData();
    }

    /** The VM type argument of the screen, which extends this class directly. */
    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        return (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
