package unnamed;

import com.norvovel.antivirus.ProtectionService;

import java.util.ArrayList;
import java.util.Map;

/**
 * Family work of the background channel, off the main thread, replying on it. kind 0: the dashboard
 * (familyStatus). kind 1: the apps the rules can name (familyApps): the launchable apps less those
 * that are never blocked, as maps {packageName, label}.
 */
public final class FamilyTask implements Runnable {
    public final ProtectionService service;
    public final BridgeResponder responder;
    public final int kind;

    public FamilyTask(ProtectionService service, BridgeResponder responder, int kind) {
        this.service = service;
        this.responder = responder;
        this.kind = kind;
    }

    @Override
    public void run() {
        StatusTask.answer(service.mainHandler, responder, () -> {
            if (kind == 0) {
                return FamilyControl.INSTANCE.getDashboard(service);
            }
            ArrayList apps = new ArrayList();
            for (Object app : AppLockUtils.getLaunchableApps(service)) {
                if (!FamilyControl.isAllowedPackage(service, (String) ((Map) app).get("packageName"))) {
                    apps.add(app);
                }
            }
            return apps;
        });
    }
}
