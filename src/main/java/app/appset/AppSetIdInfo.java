/*
 * Immutable value pairing an app set ID string with an int scope; AppSetIdApi.getAppSetIdInfo
 * delivers it through a Task. The constructor stores both values as given and does not check the
 * scope against SCOPE_APP (1) or SCOPE_DEVELOPER (2).
 */
package app.appset;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 与应用程序集ID关联的信息
 */
public class AppSetIdInfo {
    /**
     * appSetId作用域的类型。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppSetScope{};

    public final static int SCOPE_APP = 1;
    public final static int SCOPE_DEVELOPER = 2;

    @NonNull
    private final String id;
    private final int scope;

    public AppSetIdInfo(@NonNull String id, @AppSetScope int scope) {
        this.id = id;
        this.scope = scope;
    }

    /**
     * Gets the app set ID.
     */
    @NonNull
    public String getId() {
        return this.id;
    }

    /**
     * Gets the scope of the app set ID.
     */
    public @AppSetScope int getScope() {
        return this.scope;
    }


}
