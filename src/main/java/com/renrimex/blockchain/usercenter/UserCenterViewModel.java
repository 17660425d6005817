/*
 * Process-wide singleton. getInstance creates it once, with the first Application passed in. The
 * constructor seeds loginState from the repository, so observers get a value at once.
 */
package com.renrimex.blockchain.usercenter;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.UserCenterRepository;

/**
 * App-wide login state. UserCenterRepository's login and logout calls update it; pages observe
 * it. loginProgressState is true while a login request runs.
 */
public class UserCenterViewModel extends AndroidViewModel {

    /**
     * Held in a static field, not obtained from a ViewModelProvider, so one instance serves every
     * page.
     */
    private static UserCenterViewModel sInstance;

    public MutableLiveData<UserLoginState.LoginState> loginState = new MutableLiveData<>();
    public MutableLiveData<Boolean> loginProgressState = new MutableLiveData<>();

    public static synchronized UserCenterViewModel getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new UserCenterViewModel(application);
        }
        return sInstance;
    }

    private UserCenterViewModel(Application application) {
        super(application);
        // setValue must run on the main thread, so the first getInstance call has to happen there.
        loginState.setValue(UserCenterRepository.getsInstance().hasUserLogin()
                ? UserLoginState.LoginState.LOGIN_SUCCESS : UserLoginState.LoginState.NOT_LOGIN);
    }

    /**
     * Read from the repository on each call and never cached, so it reflects the latest login.
     */
    public UserLoginInfo getUserLoginInfo() {
        return UserCenterRepository.getsInstance().getUserLoginInfo();
    }
}
