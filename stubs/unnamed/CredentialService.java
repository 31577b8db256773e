package unnamed;

// Stand-in for the credential manager and its Play services sign-in provider. Sign-in is not
// rebuilt here: getCredential checks the request and answers that no credential is available,
// as a device without a signed-in account does (a failed task with a GetCredentialException of
// type TYPE_NO_CREDENTIAL).

import android.content.Context;
import android.credentials.GetCredentialException;

public final class CredentialService {
    public static Task getCredential(Context context, GetCredentialRequest request) {
        context.getClass();
        request.getClass();
        final Task task = new Task();
        ExecutorTasks.execute(() -> task.trySetException(
                new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No credentials available")));
        return task;
    }
}
