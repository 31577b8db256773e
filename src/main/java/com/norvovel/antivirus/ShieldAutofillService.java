/*
 * Autofill service that offers a single "fill" entry and a save prompt, both backed by activity
 * intents built from a parsed AssistStructure. onFillRequest answers only when the screen has a
 * username or password field, belongs to another app, and a "vault.json" file exists. Picking the
 * entry launches the fill intent as an authentication step. onSaveRequest hands the system a
 * "save" intent when a password value was typed. Both use the shared request-code counter for
 * their PendingIntents.
 */
package com.norvovel.antivirus;

import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.CancellationSignal;
import android.service.autofill.AutofillService;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveInfo;
import android.service.autofill.SaveRequest;
import android.view.autofill.AutofillId;
import android.widget.RemoteViews;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AutofillHelper;
import unnamed.AutofillIntentFactory;
import unnamed.AutofillRequest;
import unnamed.BarStyleUtils;
import unnamed.RequestParser;

public final class ShieldAutofillService extends AutofillService {
    /**
     * Shared by fill and save and incremented atomically before each use, so the first code is
     * 9001. Each PendingIntent gets its own code, and FLAG_CANCEL_CURRENT cannot replace one still
     * held by the system.
     */
    public static final AtomicInteger requestCodes = new AtomicInteger(9000);

    @Override
    public final void onFillRequest(FillRequest fillRequest, CancellationSignal cancellationSignal, FillCallback fillCallback) {
        Dataset dataset;
        AutofillRequest request;
        Intent intent;
        IntentSender intentSender;
        String label;
        String text;
        RemoteViews remoteViews;
        Dataset.Builder datasetBuilder;
        // These getClass calls act as null checks and throw on a null argument.
        fillRequest.getClass();
        cancellationSignal.getClass();
        fillCallback.getClass();
        List fillContexts = fillRequest.getFillContexts();
        fillContexts.getClass();
        // Only the last fill context is parsed, since it holds the most recent screen structure.
        FillContext fillContext = fillContexts.isEmpty() ? null : (FillContext) (fillContexts.get(fillContexts.size() - 1));
        if (fillContext != null) {
            AssistStructure structure = fillContext.getStructure();
            if (structure != null) {
                request = RequestParser.parse(structure);
                // Without a vault file, or on this app's own screens, the service sends an empty
                // reply instead of an entry.
                if ((request.usernameId != null || request.passwordId != null) && !request.packageName.equals(BarStyleUtils.selfPackageName(this)) && new File(getFilesDir(), "vault.json").exists()) {
                    intent = AutofillIntentFactory.build(this, "fill", request);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCodes.incrementAndGet(), intent,
                            (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_CANCEL_CURRENT);
                    intentSender = pendingIntent.getIntentSender();
                    intentSender.getClass();
                    AutofillHelper.startFillFlow();
                    // Uses the "fill" text from the "autofill_texts" preferences when present,
                    // otherwise a fixed English label.
                    label = getSharedPreferences("autofill_texts", MODE_PRIVATE).getString("fill", null);
                    text = label != null ? label : "Fill with NorvoVel";
                    remoteViews = new RemoteViews(getPackageName(), R.layout.autofill_item);
                    remoteViews.setTextViewText(R.id.autofill_text, text);
                    datasetBuilder = AutofillHelper.newDatasetBuilder(remoteViews);
                    AutofillId[] allIds = request.allIds();
                    // The one dataset targets every id the parser found, so choosing it on any
                    // field triggers the same authentication.
                    for (AutofillId autofillId : allIds) {
                        AutofillHelper.addTargetField(datasetBuilder, autofillId);
                    }
                    dataset = datasetBuilder.setAuthentication(intentSender).build();
                    dataset.getClass();
                    FillResponse.Builder responseBuilder = AutofillHelper.newFillResponseBuilder()
                            .addDataset(dataset);

                    // A save prompt is added only when a password field exists. The type starts at
                    // 1 and gains bit 8 with a username field, giving 9. The password id is
                    // required and the username id is optional.
                    if (request.passwordId != null) {
                        AutofillHelper.startSaveFlow();
                        int type = 1;
                        if (request.usernameId != null) {
                            type |= 8;
                        }
                        AutofillId[] passwordIdArray = {request.passwordId};
                        SaveInfo.Builder saveInfoBuilder = AutofillHelper.newSaveInfoBuilder(type, passwordIdArray);
                        if (request.usernameId != null) {
                            AutofillId[] optionalIdArray = new AutofillId[1];
                            optionalIdArray[0] = request.usernameId;
                            AutofillHelper.addOptionalIds(saveInfoBuilder, optionalIdArray);
                        }
                        AutofillHelper.finishSaveInfo(saveInfoBuilder);
                        SaveInfo saveInfo = saveInfoBuilder.build();
                        AutofillHelper.setSaveInfo(responseBuilder, saveInfo);
                    }

                    FillResponse response = responseBuilder.build();
                    fillCallback.onSuccess(response);
                    return;
                } else {
                    AutofillHelper.replyEmpty(fillCallback);
                    return;
                }
            }
        }
        AutofillHelper.replyEmpty(fillCallback);
    }

    @Override
    public final void onSaveRequest(SaveRequest saveRequest, SaveCallback saveCallback) {
        AutofillRequest request;
        Intent intent;
        IntentSender intentSender;
        saveRequest.getClass();
        saveCallback.getClass();

        List fillContexts = saveRequest.getFillContexts();
        FillContext fillContext;
        // Missing context, missing structure, an empty password, or this app's own package all end
        // with a plain onSuccess, so nothing is saved.
        if (fillContexts.isEmpty()) {
            fillContext = null;
        } else {
            int size = fillContexts.size();
            fillContext = (FillContext) (fillContexts.get(size - 1));
        }
        if (fillContext == null) {
            saveCallback.onSuccess();
            return;
        }
        AssistStructure structure = fillContext.getStructure();
        if (structure == null) {
            saveCallback.onSuccess();
            return;
        }

        request = RequestParser.parse(structure);
        if (request.passwordValue.length() == 0 || request.packageName.equals(BarStyleUtils.selfPackageName(this))) {
            saveCallback.onSuccess();
            return;
        }
        // onSuccess with an IntentSender exists only on API 28 (P) and above; older releases just
        // acknowledge the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            saveCallback.onSuccess();
            return;
        }

        intent = AutofillIntentFactory.build(this, "save", request);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                requestCodes.incrementAndGet(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        intentSender = pendingIntent.getIntentSender();
        intentSender.getClass();

        saveCallback.onSuccess(intentSender);
    }
}
