/*
 * Answers named method calls arriving over a bridge on behalf of an autofill activity, reading and
 * updating that activity's request, datasetSent, mode, username and password. In mode 0 it serves
 * three methods. "request" returns a map describing the pending autofill target and stored
 * credentials. "fill" turns username and password arguments into an autofill Dataset set as the
 * activity result. "cancel" only closes the activity. Any other mode hands the call to
 * WebBridgeHandler and falls back to notImplemented if that does not handle it.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.service.autofill.Dataset;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;
import android.widget.RemoteViews;

import com.norvovel.antivirus.AutofillActivity;
import com.norvovel.antivirus.R;

import java.util.Map;

public final class AutofillRequestHandler implements MethodCallHandler {
    public final AutofillActivity activity;
    /**
     * Selects the dispatch branch: 0 handles the autofill methods, and every other value goes to
     * the web bridge handler.
     */
    public final int mode;

    public AutofillRequestHandler(AutofillActivity autofillActivity, int mode) {
        this.mode = mode;
        this.activity = autofillActivity;
    }

    @Override
    public final void handleServiceCall(ApiDefinition apiDefinition, BridgeResponder bridgeResponder) {
        String password;
        int handlerMode = this.mode;
        Map result = null;
        AutofillActivity autofillActivity = this.activity;
        switch (handlerMode) {
            case 0: {
                apiDefinition.getClass();
                String method = (String) apiDefinition.method;
                // The switch on hashCode only narrows the candidates; each case still confirms
                // with equals, so a colliding name breaks out to notImplemented.
                switch (method.hashCode()) {
                    case -1367724422:
                        if (method.equals("cancel")) {
                            bridgeResponder.success(null);
                            autofillActivity.finish();
                            return;
                        }
                        break;
                    case 3143043:
                        if (method.equals("fill")) {
                            AutofillRequest autofillRequest = autofillActivity.request;
                            // datasetSent makes the dataset build happen at most once per
                            // activity. A second "fill", or one arriving with no pending request,
                            // skips to success and finish without setting a result.
                            if (!(autofillRequest == null || autofillActivity.datasetSent)) {
                                autofillActivity.datasetSent = true;
                                // The label shown on the dataset comes from the "autofill_texts"
                                // preferences under key "fill", with a built-in default when
                                // nothing is stored.
                                String string = autofillActivity.getSharedPreferences("autofill_texts", 0).getString("fill", null);
                                if (string == null) {
                                    string = "Fill with Vaultly";
                                }
                                // Missing arguments become empty strings, so AutofillValue.forText
                                // always receives non-null text.
                                String username = (String) apiDefinition.argument("username");
                                if (username == null) {
                                    username = "";
                                }
                                String passwordArgument = (String) apiDefinition.argument("password");
                                if (passwordArgument == null) {
                                    password = "";
                                } else {
                                    password = passwordArgument;
                                }
                                AutofillHelper.prepare();
                                // This RemoteViews is the presentation shown for the dataset, and
                                // it carries the label chosen above.
                                RemoteViews remoteViews = new RemoteViews(autofillActivity.getPackageName(), R.layout.autofill_item);
                                remoteViews.setTextViewText(R.id.autofill_text, string);
                                Dataset.Builder createBuilder = AutofillHelper.createBuilder(remoteViews);
                                AutofillId autofillId = autofillRequest.usernameId;
                                // Only fields whose ids the request detected get a value. A
                                // request with neither id yields a dataset that sets nothing.
                                if (autofillId != null) {
                                    AutofillBuilderHelper.setValue(createBuilder, autofillId, AutofillValue.forText(username));
                                }
                                AutofillId autofillId2 = autofillRequest.passwordId;
                                if (autofillId2 != null) {
                                    AutofillBuilderHelper.setValue(createBuilder, autofillId2, AutofillValue.forText(password));
                                }
                                Dataset build = createBuilder.build();
                                build.getClass();
                                Intent intent = new Intent();
                                // The dataset goes under the autofill framework's
                                // authentication-result extra with result code -1 (RESULT_OK),
                                // which is how an authentication activity hands the dataset back.
                                intent.putExtra("android.view.autofill.extra.AUTHENTICATION_RESULT", build);
                                autofillActivity.setResult(-1, intent);
                            }
                            bridgeResponder.success(null);
                            autofillActivity.finish();
                            return;
                        }
                        break;
                    case 1095692943:
                        if (method.equals("request")) {
                            AutofillRequest autofillRequest2 = autofillActivity.request;
                            // result stays null when there is no request or its package name is
                            // empty, and the caller then receives null.
                            if (autofillRequest2 != null) {
                                String packageName = autofillRequest2.packageName;
                                if (packageName.length() != 0) {
                                    String appLabel;
                                    try {
                                        // Resolves the app's display label. Any failure, such as
                                        // an unknown package, falls back to the raw package name.
                                        ApplicationInfo applicationInfo = autofillActivity.getPackageManager().getApplicationInfo(packageName, 0);
                                        applicationInfo.getClass();
                                        appLabel = autofillActivity.getPackageManager().getApplicationLabel(applicationInfo).toString();
                                    } catch (Exception e) {
                                        appLabel = packageName;
                                    }
                                    // Six entries: mode, package, webDomain, appLabel, username
                                    // and password. For an app whose label cannot be resolved,
                                    // appLabel equals package.
                                    JsonField[] jsonFieldArr = new JsonField[6];
                                    jsonFieldArr[0] = new JsonField("mode", autofillActivity.mode);
                                    jsonFieldArr[1] = new JsonField("package", packageName);
                                    jsonFieldArr[2] = new JsonField("webDomain", autofillRequest2.webDomain);
                                    jsonFieldArr[3] = new JsonField("appLabel", appLabel);
                                    jsonFieldArr[4] = new JsonField("username", autofillActivity.username);
                                    jsonFieldArr[5] = new JsonField("password", autofillActivity.password);
                                    result = JsonMapFactory.mapOf(jsonFieldArr);
                                }
                            }
                            bridgeResponder.success(result);
                            return;
                        }
                        break;
                }
                bridgeResponder.notImplemented();
                return;
            }
            default: {
                apiDefinition.getClass();
                // A true return means the web bridge handler already responded, so nothing more is
                // sent.
                if (WebBridgeHandler.handleBridgeCall(autofillActivity, apiDefinition, bridgeResponder)) {
                    return;
                }
                bridgeResponder.notImplemented();
                return;
            }
        }
    }
}
