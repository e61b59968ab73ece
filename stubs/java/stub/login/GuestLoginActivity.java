/*
 * Stand-in for the sign-in service (route "/login/login"; sign-in is not rebuilt): it signs a guest
 * in on the backend server, hands the LoginModel to UserInfoManager and goes on to "/main/main".
 * A "tip" extra (why the user was signed out) is shown while it works.
 */
package stub.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.example.basebean.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A worker thread posts an empty form and parses the reply's "data" member; storing and navigating
 * run back on the main looper, and any failure only toasts its message.
 */
public class GuestLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        String tip = getIntent().getStringExtra("tip");
        view.setText(tip == null ? "Signing in as a guest" : tip);
        setContentView(view);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url(EnvironmentConfig.INSTANCE.getApiHost() + "login/guest")
                    .post(new FormBody.Builder().build()).build()).execute()) {
                JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
                LoginModel model = new Gson().fromJson(answer.get("data"), LoginModel.class);
                main.post(() -> {
                    UserInfoManager.INSTANCE.updateLoginModel(model);
                    PRouter.navigate(this, "/main/main");
                    finish();
                });
            } catch (Exception e) {
                main.post(() -> ToastUtil.show(this, e.getMessage()));
            }
        }, "guest-login").start();
    }
}
