/*
 * Stand-in for the host program that runs applications, which no registry serves. It starts
 * applications from their descriptors on the class path and serves each running instance as its
 * environment and application context.
 */
package csdk.v1_0.stub;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.application.IApplication;
import csdk.v1_0.api.application.IApplicationContext;
import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.core.ICSDKEnvironment;
import csdk.v1_0.api.core.IContext;
import csdk.v1_0.helper.application.MessageSender;

import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ImageIcon;

/**
 * The environment and context of one running application instance. The application's
 * descriptor is {@code <id>.properties} on the class path: its {@code class} key names the
 * application class, the other keys are its strings and properties.
 */
public class LocalEnvironment implements ICSDKEnvironment, IApplicationContext {

    private static final Map<String, LocalEnvironment> running = new ConcurrentHashMap<String, LocalEnvironment>();

    private static final AtomicInteger instanceCount = new AtomicInteger();

    private final String applicationId;

    private final String instanceId;

    private final Properties descriptor;

    private IApplication application;

    private volatile boolean active = true;

    private LocalEnvironment(String applicationId, Properties descriptor) {
        this.applicationId = applicationId;
        this.instanceId = applicationId + "-" + instanceCount.incrementAndGet();
        this.descriptor = descriptor;
    }

    public static void main(String[] args) throws ApplicationException {
        for (String id : args) {
            start(id);
        }
    }

    /**
     * Creates the application named by the descriptor, starts it and returns its instance id.
     */
    public static String start(String applicationId) throws ApplicationException {
        InputStream in = LocalEnvironment.class.getClassLoader().getResourceAsStream(applicationId + ".properties");
        if (in == null) {
            throw new ApplicationException("Unknown application: " + applicationId);
        }
        LocalEnvironment environment;
        try {
            Properties descriptor = new Properties();
            try {
                descriptor.load(in);
            } finally {
                in.close();
            }
            environment = new LocalEnvironment(applicationId, descriptor);
            Class<?> applicationClass = Class.forName(descriptor.getProperty("class"));
            environment.application = (IApplication) applicationClass.getConstructor(ICSDKEnvironment.class)
                    .newInstance(environment);
        } catch (Exception e) {
            throw new ApplicationException("Cannot create application " + applicationId, e);
        }
        running.put(environment.instanceId, environment);
        environment.application.onApplicationStart();
        return environment.instanceId;
    }

    @Override
    public String runApplication(String id) throws ApplicationException {
        return start(id);
    }

    @Override
    public boolean sendMessage(String instanceId, IMessage message) {
        LocalEnvironment target = running.get(instanceId);
        if (target == null) {
            return false;
        }
        target.application.onMessageReceived(message, new MessageSender(applicationId, this.instanceId));
        return true;
    }

    /**
     * Ends the application when it agrees; its context stays active until onApplicationEnd returns.
     */
    @Override
    public void finishApplication() {
        if (!application.canEndApplication()) {
            return;
        }
        try {
            application.onApplicationEnd();
        } catch (ApplicationException e) {
            handleException(e, null);
        }
        active = false;
        running.remove(instanceId);
    }

    @Override
    public <T extends IContext> T getContext(Class<T> contextClass) {
        return contextClass == IApplicationContext.class ? contextClass.cast(this) : null;
    }

    @Override
    public void handleException(Exception error, Window parent) {
        error.printStackTrace();
    }

    @Override
    public Locale getLocale() {
        return Locale.getDefault();
    }

    @Override
    public Charset getCharset() {
        return Charset.defaultCharset();
    }

    @Override
    public Charset getServerCharset() {
        return Charset.forName(descriptor.getProperty("server.charset", "UTF-8"));
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean hasString(String key) {
        return descriptor.containsKey(key);
    }

    @Override
    public String getString(String key, Object... objs) {
        String pattern = descriptor.getProperty(key);
        return pattern == null ? null : MessageFormat.format(pattern, objs);
    }

    @Override
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public String getInstanceId() {
        return instanceId;
    }

    @Override
    public boolean isPropertyNull(String propName) {
        return descriptor.getProperty(propName) == null;
    }

    @Override
    public String getProperty(String propName) {
        return descriptor.getProperty(propName);
    }

    @Override
    public boolean isBundleRequired() {
        return Boolean.parseBoolean(descriptor.getProperty("bundle.required"));
    }

    @Override
    public String getApplicationName() {
        return descriptor.getProperty("name");
    }

    /**
     * Loads the image at the path elements joined with "/" from the class path.
     */
    @Override
    public ImageIcon getImageIcon(String[] path) {
        URL url = LocalEnvironment.class.getClassLoader().getResource(String.join("/", path));
        return url == null ? null : new ImageIcon(url);
    }

    private ImageIcon getIcon(String key) {
        String path = descriptor.getProperty(key);
        return path == null ? null : getImageIcon(new String[] {path});
    }

    @Override
    public ImageIcon getSmallApplicationIcon() {
        return getIcon("icon.small");
    }

    @Override
    public ImageIcon getApplicationIcon() {
        return getIcon("icon");
    }

    @Override
    public String getVersion() {
        return descriptor.getProperty("version");
    }

    @Override
    public String getApplicationDescription() {
        return descriptor.getProperty("description");
    }

    @Override
    public String getAuthor() {
        return descriptor.getProperty("author");
    }

    @Override
    public String getAuthorEmail() {
        return descriptor.getProperty("author.email");
    }

    @Override
    public boolean isSingleton() {
        return Boolean.parseBoolean(descriptor.getProperty("singleton"));
    }

    @Override
    public boolean requiresProject() {
        return Boolean.parseBoolean(descriptor.getProperty("requires.project"));
    }

    /**
     * The descriptor's comma-separated {@code file.types}, none when unset.
     */
    @Override
    public String[] getApplicationFileTypes() {
        String types = descriptor.getProperty("file.types", "").trim();
        return types.isEmpty() ? new String[0] : types.split("\\s*,\\s*");
    }
}
