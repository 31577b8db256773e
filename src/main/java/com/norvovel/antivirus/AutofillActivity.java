package com.norvovel.antivirus;

import android.app.assist.AssistStructure;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import unnamed.AutofillRequest;
import unnamed.AutofillRequestHandler;
import unnamed.EncoderConfig;
import unnamed.LifecycleHost;
import unnamed.MessageBus;
import unnamed.GeneratedPlugins;
import unnamed.RequestParser;
import unnamed.Engine;
import unnamed.WindowHelper;

public final class AutofillActivity extends LifecycleHost {

    /** "fill" reads the assist structure; any other mode takes the request from intent extras. */
    public String mode = "fill";

    /** Credentials passed in through the intent when not in "fill" mode. */
    public String username = "";
    public String password = "";

    /** Request built from the assist structure or from the intent extras. */
    public AutofillRequest request;

    public boolean datasetSent;

    /** Drops the password reference when the activity goes away. */
    @Override
    public final void onDestroy() {
        password = "";
        super.onDestroy();
    }

    @Override
    public final String getDartEntrypointFunctionName() {
        return "autofillMain";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            WindowHelper.hideOverlayWindows(getWindow());
        }

        mode = getIntent().getStringExtra("norvovel.autofill.mode");
        if (mode == null) mode = "fill";

        if (mode.equals("fill")) {
            AssistStructure structure = getIntent()
                    .getParcelableExtra(android.view.autofill.AutofillManager.EXTRA_ASSIST_STRUCTURE);
            request = structure != null ? RequestParser.parse(structure) : null;
        } else {
            request = new AutofillRequest(
                    nonNull(getIntent().getStringExtra("norvovel.autofill.package")),
                    getIntent().getStringExtra("norvovel.autofill.domain"),
                    null, null, "", "");
            username = nonNull(getIntent().getStringExtra("norvovel.autofill.username"));
            password = nonNull(getIntent().getStringExtra("norvovel.autofill.password"));
        }

        setResult(RESULT_CANCELED);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Registers the plugins unless that was already done, then wires the autofill and platform
     * channels to this activity.
     */
    @Override
    public final void configureEngine(Engine engine) {
        if (!delegate.engineFromHost) {
            GeneratedPlugins.registerWith(engine);
        }
        MessageBus messenger = engine.info.messenger;
        new EncoderConfig(messenger, "norvovel/autofill").setHandler(new AutofillRequestHandler(this, 0));
        new EncoderConfig(messenger, "norvovel/platform").setHandler(new AutofillRequestHandler(this, 1));
    }
}
