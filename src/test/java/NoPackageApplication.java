import csdk.v1_0.api.core.ICSDKEnvironment;
import csdk.v1_0.helper.TestApplication;

/**
 * Test application declared in no package, whose resources lie under the class path's root.
 */
public class NoPackageApplication extends TestApplication {

    /**
     * With no package, resources are looked up from the class path root.
     */
    public NoPackageApplication(ICSDKEnvironment csdkInterface) {
        super(csdkInterface);
    }
}
