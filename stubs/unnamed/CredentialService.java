package unnamed;

// Stand-in for the credential manager and its Play services sign-in provider. Sign-in is not
// rebuilt here: getCredential checks the request and answers that no credential is available,
// as a device without a signed-in account does (a failed task with a GetCredentialException of
// type TYPE_NO_CREDENTIAL).

import android.content.Context;
import android.credentials.GetCredentialException;

public final class CredentialService {
    public static g21 getCredential(Context context, em request) {
        context.getClass();
        request.getClass();
        final g21 task = new g21();
        ExecutorTasks.execute(() -> task.trySetException(
                new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No credentials available")));
        return task;
    }
}
