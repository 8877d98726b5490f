/*
 * Hosts five bottom-tab screens in one container and switches between them by hiding every
 * fragment already created, then showing or lazily adding the chosen one in a single transaction.
 * Taps on the five bottom rows go through onClick to setSelect with an index from 0 to 4, and
 * setSelect also swaps each tab icon between its normal and highlighted drawable. Index 3 is shown
 * only while user is non-null; otherwise the tap opens LoginActivity instead. The back key must be
 * pressed twice within two seconds to finish the activity.
 */
package com.sylavia.zhandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylavia.zhandroid.activity.LoginActivity;
import com.sylavia.zhandroid.activity.base.BaseActivity;
import com.sylavia.zhandroid.fragment.DeliFragment;
import com.sylavia.zhandroid.fragment.HomepagerFragment;
import com.sylavia.zhandroid.fragment.MessageFragment;
import com.sylavia.zhandroid.fragment.MyhomeFragment;
import com.sylavia.zhandroid.fragment.ShopcarFragment;
import com.sylavia.zhandroid.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/*************************************************************************一、主页*****************************************************************************************/
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /*********************底部菜单***********************/
    private ImageView btn_bottom_category, btn_bottom_message, btn_bottom_shopcar, btn_bottom_myhome, btn_bottom_this;
    /**
     * Each fragment stays null until its tab is first chosen, then is kept and reused; a non-null
     * field means that fragment has already been added to the container.
     */
    private Fragment deliFragment, messageFragment, shopcarFragment, myhomeFragment, homepagerFragment;

    /*********************底部菜单***********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run before setSelect, because setSelect writes to the ImageView fields
        // that initView looks up; in the other order resetImage would dereference null.
        initView();
        // Index 4 is the tab bound to rl_bottom_this, so that tab is the one shown at start.
        setSelect(4);
        initVersion();
    }

    private void initView() {
        /*********************底部菜单***********************/
        LinearLayout rl_bottom_category = (LinearLayout) findViewById(R.id.rl_bottom_category);
        LinearLayout rl_bottom_message = (LinearLayout) findViewById(R.id.rl_bottom_message);
        LinearLayout rl_bottom_shopcar = (LinearLayout) findViewById(R.id.rl_bottom_shopcar);
        LinearLayout rl_bottom_myhome = (LinearLayout) findViewById(R.id.rl_bottom_myhome);
        LinearLayout rl_bottom_this = (LinearLayout) findViewById(R.id.rl_bottom_this);

        btn_bottom_this = (ImageView) findViewById(R.id.btn_bottom_this);
        btn_bottom_category = (ImageView) findViewById(R.id.btn_bottom_category);
        btn_bottom_message = (ImageView) findViewById(R.id.btn_bottom_message);
        btn_bottom_shopcar = (ImageView) findViewById(R.id.btn_bottom_shopcar);
        btn_bottom_myhome = (ImageView) findViewById(R.id.btn_bottom_myhome);

        // The listeners go on the whole LinearLayout rows rather than on the icons, and onClick
        // dispatches on the row id.
        rl_bottom_this.setOnClickListener(this);
        rl_bottom_category.setOnClickListener(this);
        rl_bottom_message.setOnClickListener(this);
        rl_bottom_shopcar.setOnClickListener(this);
        rl_bottom_myhome.setOnClickListener(this);
        /*********************底部菜单***********************/
    }

    /*********************底部菜单操作***********************/
    @Override
    public void onClick(View v) {
        // One Intent is built up front and only filled in by the branches that start another
        // activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_bottom_category:
                setSelect(0);
                break;
            case R.id.rl_bottom_message:
                setSelect(1);
                break;
            case R.id.rl_bottom_shopcar:
                setSelect(2);
                break;
            case R.id.rl_bottom_myhome:
                // When user is null, index 3 is never selected, so the current tab and its
                // highlighted icon stay as they were while LoginActivity opens on top.
                if (user != null) {
                    setSelect(3);
                } else {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_bottom_home:
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + 110));
                startActivity(intent);
                break;
            case R.id.rl_bottom_this:
                setSelect(4);
                break;
            default:
                break;
        }
    }

    /**
     * Maps item 0 to 4 onto the five fragments; an item outside that range falls to default, so
     * every fragment is hidden and every icon reset before the commit.
     */
    private void setSelect(int item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Icons are reset only when a tab is shown, so a tap that opens another screen keeps the
        // current tab highlighted.
        resetImage();
        // Hiding everything first leaves one fragment visible once the switch adds or shows the
        // chosen one; going from 4 to 0 hides the item 4 fragment and, on a first visit, adds the
        // item 0 fragment.
        hideFragement(transaction);
        switch (item) {
            case 0:
                // add is used only on the first visit and later visits call show, so the fragment
                // keeps its state and no second copy is added to f_menu.
                if (deliFragment == null) {
                    deliFragment = new DeliFragment();
                    transaction.add(R.id.f_menu, deliFragment);
                } else {
                    transaction.show(deliFragment);
                }
                btn_bottom_category.setImageResource(R.drawable.send2);
                break;
            case 1:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.f_menu, messageFragment);
                } else {
                    transaction.show(messageFragment);
                }
                btn_bottom_message.setImageResource(R.drawable.new2);

                break;
            case 2:
                if (shopcarFragment == null) {
                    shopcarFragment = new ShopcarFragment();
                    transaction.add(R.id.f_menu, shopcarFragment);
                } else {
                    transaction.show(shopcarFragment);
                }
                btn_bottom_shopcar.setImageResource(R.drawable.shop2);
                break;
            case 3:
                if (myhomeFragment == null) {
                    myhomeFragment = new MyhomeFragment();
                    transaction.add(R.id.f_menu, myhomeFragment);
                } else {
                    transaction.show(myhomeFragment);
                }
                btn_bottom_myhome.setImageResource(R.drawable.people_1e1e);
                break;
            case 4:
                if (homepagerFragment == null) {
                    homepagerFragment = new HomepagerFragment();
                    transaction.add(R.id.f_menu, homepagerFragment);
                } else {
                    transaction.show(homepagerFragment);
                }
                btn_bottom_this.setImageResource(R.drawable.home2);
                break;
            default:
                break;
        }
        // The hide, add and show calls all take effect together at commit, so the screen never
        // shows a half-switched state.
        transaction.commit();
    }

    /**
     * The null checks skip tabs that were never opened, since hide needs a fragment that exists.
     */
    private void hideFragement(FragmentTransaction transaction) {
        if (deliFragment != null) {
            transaction.hide(deliFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (shopcarFragment != null) {
            transaction.hide(shopcarFragment);
        }
        if (myhomeFragment != null) {
            transaction.hide(myhomeFragment);
        }
        if (homepagerFragment != null) {
            transaction.hide(homepagerFragment);
        }
    }

    /**
     * Puts all five icons back to their normal drawables; setSelect then sets the highlighted
     * drawable of the chosen tab.
     */
    private void resetImage() {
        btn_bottom_category.setImageResource(R.drawable.send);
        btn_bottom_message.setImageResource(R.drawable.news);
        btn_bottom_shopcar.setImageResource(R.drawable.shop);
        btn_bottom_myhome.setImageResource(R.drawable.people_1a1a);
        btn_bottom_this.setImageResource(R.drawable.home);
    }
    /* *用户按下返回键退出程序 */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed to exitBy2Click; other keys are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /* 双击退出 */
    private void exitBy2Click() {
        // The first press sets isExit, and a timer clears it after 2000 ms; a second press while
        // it is still set finishes the activity. Presses at 0 ms and 1500 ms exit, while presses
        // at 0 ms and 2500 ms only show the toast twice.
        if (!isExit) {
            isExit = true;
            ToastUtil.show(this, "再按一次退出程序");
            // Each first press creates a new Timer whose task only resets the flag.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            MainActivity.this.finish();
        }
    }
    /* *用户按下返回键退出程序 */
}
/*************************************************************************一、主页*****************************************************************************************/
