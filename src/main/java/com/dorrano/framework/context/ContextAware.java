/*
 * Implemented by objects that are given a context, with a chained setter.
 */
package com.dorrano.framework.context;

public interface ContextAware {

    Context getContext();

    ContextAware setContext(Context context);

}
