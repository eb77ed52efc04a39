/*
 * Runs user tasks for one context class and recovers from token errors. executeTask wraps each
 * callback in RetryCallback and runs the task at once, unless enableFilter is set; then the task
 * waits in the TaskQueue started by the constructor. On a token error, RetryCallback sets the
 * flag, queues a copy made by cloneTask and calls handleStatusCode, which refreshes the request
 * token. The execute methods and RetryCallback's block all lock this instance, so the flag and the
 * queue change together.
 */
package com.telvovex.sdk.user.token;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.executor.TaskExecutor;
import com.telvovex.sdk.common.queue.ScheduledTask;
import com.telvovex.sdk.common.queue.TaskQueue;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.repository.UserRepository;
import com.telvovex.sdk.user.store.UserDatabase;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSBaseEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UserTaskManager
        extends TaskExecutor {

    static final String TAG = UserTaskManager.class.getName();
    /**
     * Keyed by the class name of the context, or of its parent, and used only inside getInstance
     * under the class lock.
     */
    private static Map<String, UserTaskManager> instances = new HashMap();
    protected TaskQueue taskQueue;
    AbstractContext context;
    protected boolean enableFilter = false;
    UserRepository localUserRepository;
    UserDatabase userDatabase = null;

    private UserTaskManager(AbstractContext context) {
        this.context = context;
        this.localUserRepository = new UserRepository(context);
        this.userDatabase = new UserDatabase(context, context.getDatabaseName());
        this.enableFilter = false;
        this.taskQueue = new TaskQueue();
        this.taskQueue.start();
    }

    // Creates a fresh copy of the task through its static factory method.
    <T extends KSBaseEntity, V extends KSBaseEntity> NoxTask<T, V> cloneTask(NoxTask<T, V> task) {
        // Loads the class named by getName and calls its public method named by getCreateMethod,
        // which takes one AbstractContext. The call passes null as the receiver, so that method
        // must be static. Any of the four caught reflection errors returns null.
        String taskName = task.getName();
        String createMethod = task.getCreateMethod();
        try {
            Class taskClass = getClass().getClassLoader().loadClass(taskName);
            Method factoryMethod = taskClass.getMethod(createMethod, new Class[]{AbstractContext.class});
            Logger.debug(TAG, "cloneTask: " + taskName + "  method:" + createMethod);
            return (NoxTask) factoryMethod.invoke(null, new Object[]{this.context});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UserTaskManager getInstance(AbstractContext context) {
        UserTaskManager manager = null;
        // A context that has a parent is replaced by that parent, so child contexts share the
        // parent's manager, which is built with the parent.
        AbstractContext parentContext = context.getParent();
        String key;
        if (parentContext != null) {
            key = parentContext.getClass().getName();
            context = parentContext;
        } else {
            key = context.getClass().getName();
        }
        // Contexts of the same class get the same manager; a key mapped to null gets a new
        // manager.
        synchronized (UserTaskManager.class) {
            if (instances.containsKey(key)) {
                manager = instances.get(key);
                if (manager != null) {
                    return manager;
                }
            }
            manager = new UserTaskManager(context);
            instances.put(key, manager);
        }
        return manager;
    }

    protected static <T> void notifyCallback(ConfigCallback<T> holder, ApiResult<T> result) {
        if (holder != null) {
            holder.finish(result);
        }
    }

    private void refreshRequestToken(ConfigCallback callback) {
        Logger.debug(TAG, "refreshRequestToken");
        this.localUserRepository.refreshRequestToken(new RequestTokenCallback(this, callback));
    }

    private synchronized <T extends KSBaseEntity, V extends KSBaseEntity> void enqueueTask(NoxTask<T, V> task, T entity, ResultCallback<V> callback) {
        doExecuteTask(task, entity, callback, false);
    }

    /**
     * Codes 1009, 1114, 100204, 10022 and 10004 refresh the request token and then log in the
     * stored user through TokenRefreshCallback. Code 100203 refreshes the token and then passes
     * control to ReLoginCallback. Any other code reports failure code 1, which calls from
     * RetryCallback never reach because it only passes its six codes.
     */
    protected final <T extends KSBaseEntity> void handleStatusCode(ResultCallback<T> callback, int status) {
        Logger.debug(TAG, "postExecute for status: " + status);
        switch (status) {
            case 1009:
            case 1114:
            case 100204:
            case 10022:
            case 10004:
                RefreshTokenCallback refreshTokenCallback = new RefreshTokenCallback(this, callback);
                Logger.debug(TAG, "refreshAccessToken");
                refreshRequestToken(new TokenRefreshCallback(this, refreshTokenCallback));
                break;
            case 100203:
                refreshRequestToken(new ReLoginCallback(this, callback));
                break;
            default:
                NoxResult failure = new NoxResult();
                failure.setCode(1);
                callback.onFailure(failure);
                break;
        }
    }

    @Override
    public final synchronized <T extends KSBaseEntity, V extends KSBaseEntity> void executeTask(NoxTask<T, V> task, T entity, ResultCallback<V> callback) {
        enqueueTask(task, entity, new RetryCallback(this, callback, task, entity));
    }

    protected final synchronized <T extends KSBaseEntity, V extends KSBaseEntity> void doExecuteTask(NoxTask<T, V> task, T entity, ResultCallback<V> callback, boolean putInQueue) {
        ScheduledTask scheduledTask = new ScheduledTask(task, entity, callback);
        // putInQueue forces queuing, which the retried copy needs. Otherwise a task is queued only
        // while enableFilter is set and is started directly through execute() when the flag is
        // clear.
        if (putInQueue) {
            Logger.debug(TAG, "doExecuteTask: putInQueue " + task.getCreateMethod());
            this.taskQueue.add(scheduledTask);
        } else if (this.enableFilter) {
            Logger.debug(TAG, "doExecuteTask: addScheduleTask " + task.getCreateMethod());
            this.taskQueue.add(scheduledTask);
        } else {
            Logger.debug(TAG, "doExecuteTask: runTask ");
            scheduledTask.execute();
        }
    }
}
