package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在画面的一个容器里切换Fragment：加入的、切换到的显示，其余隐藏
 */
public class FragmentUtil {

    private final FragmentManager mManager;
    private final int mContainerId;
    /** 正在显示的Fragment */
    private Fragment mShown;

    public FragmentUtil(FragmentActivity activity, int containerId) {
        mManager = activity.getSupportFragmentManager();
        mContainerId = containerId;
    }

    /** 加入容器并显示 */
    public void addFragment(Fragment fragment) {
        hideShown().add(mContainerId, fragment).commit();
        mShown = fragment;
    }

    /** 显示已加入的Fragment */
    public void switchFragment(Fragment fragment) {
        hideShown().show(fragment).commit();
        mShown = fragment;
    }

    /** 从容器移除（未加入的不处理） */
    public void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        mManager.beginTransaction().remove(fragment).commit();
        if (mShown == fragment) {
            mShown = null;
        }
    }

    private FragmentTransaction hideShown() {
        FragmentTransaction transaction = mManager.beginTransaction();
        if (mShown != null) {
            transaction.hide(mShown);
        }
        return transaction;
    }
}
