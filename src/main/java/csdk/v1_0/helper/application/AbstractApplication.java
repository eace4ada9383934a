/*
 * Base application that serves its own metadata and the environment services by delegation.
 * Metadata and resource-string calls go to the IApplicationContext fetched once in the
 * constructor, after checkApplicationContext throws unless that context exists and is active.
 * Calls such as runApplication, sendMessage and getLocale go straight to the ICSDKEnvironment.
 * Classpath resources are found under a resources folder beside the runtime subclass's package.
 * onApplicationEnd clears both references through disposeContexts, after which every
 * context-backed getter throws ContextNotAvailableException.
 */
package csdk.v1_0.helper.application;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.application.IApplication;
import csdk.v1_0.api.application.IApplicationContext;
import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.application.IMessageSender;
import csdk.v1_0.api.core.ICSDKEnvironment;
import csdk.v1_0.api.core.IContext;
import csdk.v1_0.api.filesystem.IFile;
import csdk.v1_0.helper.ContextNotAvailableException;

import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.swing.ImageIcon;

public abstract class AbstractApplication implements IApplication, ICSDKEnvironment, IApplicationContext {

    private IApplicationContext context;

    private ICSDKEnvironment csdkInterface;

    protected AbstractApplication(ICSDKEnvironment csdkInterface) {
        this.csdkInterface = csdkInterface;
        // The context is looked up only here and reused by every later call; csdkInterface is
        // dereferenced at once, so it must be non-null.
        context = csdkInterface.getContext(IApplicationContext.class);
    }

    /**
     * Default hooks: incoming messages are ignored and canEndApplication returns true; subclasses
     * may override either.
     */
    public void onMessageReceived(IMessage message, IMessageSender sender) {
    }

    public boolean canEndApplication() {
        return true;
    }

    @Override
    public boolean hasString(String key) {
        checkApplicationContext();
        return context.hasString(key);
    }

    @Override
    public String getString(String key, Object... objs) {
        checkApplicationContext();
        return context.getString(key, objs);
    }

    @Override
    public String getApplicationId() {
        checkApplicationContext();
        return context.getApplicationId();
    }

    @Override
    public String getInstanceId() {
        checkApplicationContext();
        return context.getInstanceId();
    }

    @Override
    public boolean isPropertyNull(String propName) {
        checkApplicationContext();
        return context.isPropertyNull(propName);
    }

    @Override
    public boolean isBundleRequired() {
        checkApplicationContext();
        return context.isBundleRequired();
    }

    @Override
    public String getProperty(String propName) {
        checkApplicationContext();
        return context.getProperty(propName);
    }

    @Override
    public String getApplicationName() {
        checkApplicationContext();
        return context.getApplicationName();
    }

    @Override
    public ImageIcon getImageIcon(String[] path) {
        checkApplicationContext();
        return context.getImageIcon(path);
    }

    /**
     * Cuts at the last dot, so x.y.App and the nested x.y.App$In both give "x.y"; a class in no
     * package has no dot and gives an empty package part.
     */
    private String getPackageName(Class<?> clazz) {
        String className = clazz.getName();
        int index = className.lastIndexOf(".");

        String packageName;
        if (index != -1) {
            packageName = className.substring(0, index);
        } else {
            packageName = "";
        }

        return packageName;
    }

    /**
     * Resolved against the runtime subclass's package. For example, class x.y.App with
     * {"img","a.png"} gives "x/y/resources/img/a.png", and a class in no package gives
     * "resources/img/a.png". The last separator is dropped, so an empty array gives "x/y/resources".
     */
    private String getResourcePath(String[] path) {
        String sep = "/";

        String packageName = getPackageName(getClass());

        StringBuilder resPath = new StringBuilder();
        resPath.append(packageName.replace(".", sep));
        if (resPath.length() > 0) {
            resPath.append(sep);
        }
        resPath.append("resources");
        resPath.append(sep);

        for (String pathElement : path) {
            resPath.append(pathElement);
            resPath.append(sep);
        }
        resPath.deleteCharAt(resPath.length() - 1);

        return resPath.toString();
    }

    public URL getResource(String[] path) {
        try {
            // Any exception while building the path or looking it up, including a null class
            // loader, is caught and returned as null, the same result as a resource that is not
            // found.
            ClassLoader classLoader = getClass().getClassLoader();

            String resourcePath = getResourcePath(path);
            return classLoader.getResource(resourcePath);
        } catch (Exception e) {
            return null;
        }
    }

    public InputStream getResourceAsStream(String[] path) {
        try {
            ClassLoader classLoader = getClass().getClassLoader();

            String resourcePath = getResourcePath(path);
            return classLoader.getResourceAsStream(resourcePath);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Local files use the client charset and remote files the server charset, both taken from the
     * environment; a null file, or any other location type, throws instead of falling back.
     */
    public Charset getCharset(IFile file) {
        if (file == null) {
            throw new IllegalArgumentException("Null file");
        }

        switch (file.getFileLocationType()) {
            case LOCAL:
                return getCharset();
            case REMOTE:
                return getServerCharset();
            default:
                throw new IllegalStateException("Cannot determine charset");
        }
    }

    @Override
    public ImageIcon getSmallApplicationIcon() {
        checkApplicationContext();
        return context.getSmallApplicationIcon();
    }

    @Override
    public ImageIcon getApplicationIcon() {
        checkApplicationContext();
        return context.getApplicationIcon();
    }

    @Override
    public String getVersion() {
        checkApplicationContext();
        return context.getVersion();
    }

    @Override
    public String getApplicationDescription() {
        checkApplicationContext();
        return context.getApplicationDescription();
    }

    @Override
    public String getAuthor() {
        checkApplicationContext();
        return context.getAuthor();
    }

    @Override
    public String getAuthorEmail() {
        checkApplicationContext();
        return context.getAuthorEmail();
    }

    @Override
    public boolean isSingleton() {
        checkApplicationContext();
        return context.isSingleton();
    }

    @Override
    public boolean requiresProject() {
        checkApplicationContext();
        return context.requiresProject();
    }

    @Override
    public String[] getApplicationFileTypes() {
        checkApplicationContext();
        return context.getApplicationFileTypes();
    }

    @Override
    public String runApplication(String id) throws ApplicationException {
        return csdkInterface.runApplication(id);
    }

    @Override
    public boolean sendMessage(String instanceId, IMessage message) {
        return csdkInterface.sendMessage(instanceId, message);
    }

    @Override
    public void finishApplication() {
        csdkInterface.finishApplication();
    }

    @Override
    public <T extends IContext> T getContext(Class<T> contextClass) {
        return csdkInterface.getContext(contextClass);
    }

    @Override
    public void handleException(Exception error, Window parent) {
        csdkInterface.handleException(error, parent);
    }

    @Override
    public Locale getLocale() {
        return csdkInterface.getLocale();
    }

    @Override
    public Charset getCharset() {
        return csdkInterface.getCharset();
    }

    @Override
    public Charset getServerCharset() {
        return csdkInterface.getServerCharset();
    }

    public boolean isApplicationContextAvailable() {
        // False before a context is found, after disposeContexts has cleared it, and while the
        // context reports itself inactive.
        return context != null && context.isActive();
    }

    private void checkApplicationContext() {
        if (!isApplicationContextAvailable()) {
            throw new ContextNotAvailableException(IApplicationContext.class);
        }
    }

    public void onContextActivate() {
    }

    public void onContextDeactivate() {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Keys are the simple class name, a dot and the suffix, so App with "title" checks
     * "App.title"; classes in different packages with the same simple name share their keys.
     */
    public boolean hasClassString(Class<?> clazz, String key_suffix) {
        String classPrefix = clazz.getSimpleName();
        return hasString(classPrefix + "." + key_suffix);
    }

    public String getClassString(Class<?> clazz, String key_suffix, Object... args) {
        String classPrefix = clazz.getSimpleName();
        return getString(classPrefix + "." + key_suffix, args);
    }

    /**
     * The base end only drops the references; the window subclass overrides this to close its
     * frame and windows before doing the same.
     */
    public void onApplicationEnd() throws ApplicationException {
        disposeContexts();
    }

    protected void disposeContexts() {
        // After this, every context-backed method fails its check with
        // ContextNotAvailableException.
        this.csdkInterface = null;
        this.context = null;
    }
}
