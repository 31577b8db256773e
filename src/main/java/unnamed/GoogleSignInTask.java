package unnamed;

import com.norvovel.antivirus.MainActivity;

import java.util.concurrent.CancellationException;

/**
 * googleSignIn's body, run as a coroutine in MainActivity's scope: asks the credential manager
 * for a Google ID credential for the request, suspends until it answers, and hands the answer to
 * the callback on the main thread: the credential, or (null, the error's message).
 */
public final class GoogleSignInTask extends Consumer {
    public final MainActivity activity;
    public final GetCredentialRequest request;
    public final ResultOrErrorReply callback;
    /** 0: not started; 1: waiting for the credential manager; 2: done. */
    public int label;

    public GoogleSignInTask(MainActivity activity, GetCredentialRequest request, ResultOrErrorReply callback, ContinuationBase completion) {
        super(completion);
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public Object resume(Object result) {
        switch (label) {
            case 0: {
                CoroutineSingletons.throwOnFailure(result);
                label = 1;
                Task answer = CredentialService.getCredential(activity, request);
                answer.addOnCompleteListener(TaskExecutors.MAIN_THREAD, ended -> {
                    Object outcome;
                    if (ended.isSuccessful()) {
                        outcome = ended.getResult();
                    } else if (ended.getException() != null) {
                        outcome = CoroutineSingletons.failure(ended.getException());
                    } else {
                        outcome = CoroutineSingletons.failure(new CancellationException("Sign-in was cancelled"));
                    }
                    resumeWith(outcome);
                });
                return CoroutineSingletons.SUSPENDED;
            }
            case 1: {
                label = 2;
                Throwable failure = CoroutineSingletons.exceptionOf(result);
                if (failure != null) {
                    String message = failure.getMessage() != null ? failure.getMessage() : failure.toString();
                    callback.onResult(null, message);
                } else {
                    callback.onResult(result, null);
                }
                return null;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
