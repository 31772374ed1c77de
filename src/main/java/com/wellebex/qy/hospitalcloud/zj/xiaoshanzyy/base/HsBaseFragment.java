package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base;

import android.support.v4.app.Fragment;

/** Base of the app's fragments. */
public class HsBaseFragment extends Fragment {
}
