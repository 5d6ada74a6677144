// JUnit run listener for surefire: starts the stand-in API server (ApiServer) once before the tests run.
package apiserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ApiServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        ApiServer.start();
    }
}
