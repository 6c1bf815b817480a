/*
 * Creates permission-request executors that wrap an activity delegate. It also holds two
 * process-wide statics, both set once when the class loads: a default strategy, and an executor
 * factory chosen by SDK level (one for Oreo and newer, one for older versions). createExecutor
 * does not read either static.
 */
package app.permission;

import android.os.Build;

import factory.LegacyBridgeFactory;
import factory.OreoBridgeFactory;
import option.PermissionRequest;
import strategy.DefaultStrategy;
import executor.PermissionExecutor;
import request.Request;
import delegate.RequestDelegate;

/**
 * 权限请求。
 */
public class DefaultPermissionRequest implements PermissionRequest {

    public interface Strategy {
    }

    public static final Strategy strategy;

    static {
        strategy = new DefaultStrategy();
    }


    public interface Factory {
    }

    public static Factory executorFactory;

    static {
        //根据系统版本选择实现，Oreo以上和以下不同
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            executorFactory = new OreoBridgeFactory();
        } else {
            executorFactory = new LegacyBridgeFactory();
        }
    }

    public RequestDelegate delegate;

    public DefaultPermissionRequest(RequestDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Request createExecutor() {
        // Each call returns a new executor, but every executor from one request shares the same
        // delegate.
        return new PermissionExecutor(delegate);
    }

}
