/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.model.BindModel;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.network.request.UserCenterRequest;

import java.util.function.Function;

/**
 * Third-party account requests on the signed-in account. A platform is named "weixin" or "qq".
 * They answer 401 without a signed-in account; a request before init is null.
 */
public final class UserCenter2345Manager {
    private static final UserCenter2345Manager INSTANCE = new UserCenter2345Manager();

    public static UserCenter2345Manager getInstance() {
        return INSTANCE;
    }

    /** Binds the third-party account an authorisation gave (platform, code) to the signed-in account. */
    public UserCenterRequest<CommonV4Response<BindModel>> bindThirdAccountV4(String platform, String code) {
        return onSignedInAccount(account -> {
            if (code == null || code.isEmpty()) {
                return new CommonV4Response<>(1005, "No authorisation code", null);
            }
            if ("weixin".equals(platform)) {
                UcServer.bindWx(account, code);
            } else if ("qq".equals(platform)) {
                account.qqNickname = "QQ-" + code;
            } else {
                return new CommonV4Response<>(1006, "Unknown platform " + platform, null);
            }
            return new CommonV4Response<>(200, "ok", new BindModel());
        });
    }

    /** Unbinds a platform; an account without a phone keeps it (400), as it could not sign in again. */
    public UserCenterRequest<CommonV4Response<String>> unbindThirdAccountV4(String platform) {
        return onSignedInAccount(account -> {
            boolean wx = "weixin".equals(platform);
            if (wx ? account.wxNickname == null : !"qq".equals(platform) || account.qqNickname == null) {
                return new CommonV4Response<>(404, "Not bound: " + platform, null);
            }
            if (account.phone == null) {
                return new CommonV4Response<>(400, "Bind a phone before unbinding", null);
            }
            if (wx) {
                account.wxOpenId = null;
                account.wxNickname = null;
            } else {
                account.qqNickname = null;
            }
            return new CommonV4Response<>(200, "ok", "ok");
        });
    }

    /** A request on the signed-in account (401 without one); null before init. */
    private static <T> UserCenterRequest<CommonV4Response<T>> onSignedInAccount(
            Function<UcServer.Account, CommonV4Response<T>> request) {
        if (UserCenterSDK.getInstance().getContext() == null) {
            return null;
        }
        return new UserCenterRequest<>(() -> {
            UcServer.Account account = UserCenterSDK.getInstance().signedInAccount();
            return account == null ? new CommonV4Response<>(401, "Not signed in", null) : request.apply(account);
        });
    }
}
