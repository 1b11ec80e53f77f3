/*
 * Connects BookShelfActivity's annotated fields to views found under a source view and routes
 * clicks on four of them to the activity's onViewClicked methods. The constructor looks up every
 * view by id, failing if one is missing or of the wrong type, and keeps the four clickable views
 * so unbind can detach their listeners. unbind clears the fields and listeners and may be called
 * only once.
 */
package com.syrania.exbook.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

/**
 * The type parameter lets the same binding serve BookShelfActivity and its subclasses.
 */
public class BookShelfActivity_ViewBinding<T extends BookShelfActivity>
        implements Unbinder
{
    /** The target object. */
    protected T target;

    /** The view for the {@link com.syrania.exbook.ui.find.BookShelfActivity#titleBarBackIv} field binding. */
    private View backView;

    /** The view for the {@link com.syrania.exbook.ui.find.BookShelfActivity#ivMenu} field binding. */
    private View ivMenuView;

    /** The view for the {@link com.syrania.exbook.ui.find.BookShelfActivity#llyMenu1} field binding. */
    private View menu1View;

    /** The view for the {@link com.syrania.exbook.ui.find.BookShelfActivity#llyMenu2} field binding. */
    private View menu2View;

    /** Constructor for binding: @UiThread */
    @UiThread
    public BookShelfActivity_ViewBinding(final T target, View source)
    {
        // Kept so unbind can clear the activity's fields later.
        this.target = target;

        View backView;
        // findRequiredView throws if the id is absent and castView throws if the view is not an
        // ImageView; the description string names the field and method in that error.
        target.titleBarBackIv = Utils.castView(backView = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'"), R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        this.backView = backView;
        // DebouncingOnClickListener drops clicks that follow too closely on an earlier one before
        // calling doClick.
        backView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                // The back arrow and both tabs share onViewClicked(View), which switches on the
                // view id.
                target.onViewClicked(view);
            }
        });
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);

        View ivMenuView;
        // The menu icon goes to the no-argument onViewClicked overload instead.
        target.ivMenu = Utils.castView(ivMenuView = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'"), R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        this.ivMenuView = ivMenuView;
        ivMenuView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked();
            }
        });
        target.ivSchool = Utils.findRequiredViewAsType(source, R.id.iv_school, "field 'ivSchool'", ImageView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);

        View menu1View;
        // Second tab-like view sharing the id-switching handler.
        target.llyMenu1 = Utils.castView(menu1View = Utils.findRequiredView(source, R.id.lly_menu_1, "field 'llyMenu1' and method 'onViewClicked'"), R.id.lly_menu_1, "field 'llyMenu1'", LinearLayout.class);
        this.menu1View = menu1View;
        menu1View.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);

        View menu2View;
        // Same lookup and handler for the user tab.
        target.llyMenu2 = Utils.castView(menu2View = Utils.findRequiredView(source, R.id.lly_menu_2, "field 'llyMenu2' and method 'onViewClicked'"), R.id.lly_menu_2, "field 'llyMenu2'", LinearLayout.class);
        this.menu2View = menu2View;
        menu2View.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", FrameLayout.class);
        target.llyPower = Utils.findRequiredViewAsType(source, R.id.lly_power, "field 'llyPower'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Drops the activity's references to the bound views.
        target.titleBarBackIv = null;
        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.ivMenu = null;
        target.ivSchool = null;
        target.tvSchool = null;
        target.llyMenu1 = null;
        target.ivUser = null;
        target.tvUser = null;
        target.llyMenu2 = null;
        target.llyContent = null;
        target.llyPower = null;

        // Listeners are removed before the held views are released, so those views no longer call
        // back into the activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.ivMenuView.setOnClickListener(null);
        this.ivMenuView = null;
        this.menu1View.setOnClickListener(null);
        this.menu1View = null;
        this.menu2View.setOnClickListener(null);
        this.menu2View = null;

        this.target = null;
    }
}
