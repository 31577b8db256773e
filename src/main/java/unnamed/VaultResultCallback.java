package unnamed;

/**
 * Replies a fingerprint-vault call once, whichever of the prompt's outcomes comes first.
 * kind 1 (vaultFingerprintSave): the stored value, "v1:" + base64 IV + ":" + base64 ciphertext.
 * kind 2 (vaultFingerprintOpen): the vault key's bytes.
 * fail(null) replies null (no fingerprint, prompt cancelled or failed); fail(code) replies the
 * error code, e.g. "fingerprint_gone" for a stored value that can no longer be opened.
 */
public final class VaultResultCallback {
    public final BridgeResponder responder;
    public final int kind;
    private boolean done;

    public VaultResultCallback(BridgeResponder responder, int kind) {
        this.responder = responder;
        this.kind = kind;
    }

    public void succeed(Object value) {
        if (!claim()) {
            return;
        }
        switch (kind) {
            case 1:
                responder.success((String) value);
                return;
            case 2:
                responder.success((byte[]) value);
                return;
            default:
                throw new IllegalStateException("VaultResultCallback kind " + kind);
        }
    }

    public void fail(Object code) {
        if (!claim()) {
            return;
        }
        if (code == null) {
            responder.success(null);
        } else {
            responder.error(code.toString(), null, null);
        }
    }

    private synchronized boolean claim() {
        if (done) {
            return false;
        }
        done = true;
        return true;
    }
}
