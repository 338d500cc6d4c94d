// Stand-in, in stubs/, for the installations SDK's task that registers the installation id with
// the remote server. That server cannot be had here, so this plain stand-in contacts nothing and
// leaves the stored entry as it is.
package installations;

public final class FidRetryTask implements Runnable {
    public FidRetryTask(FidRegistrar registrar, boolean forceRefresh) {
    }

    @Override
    public void run() {
        // No server to register with: the stored entry stays unregistered.
    }
}
