/*
 * Keeps a reference to a view object and a set of in-flight Retrofit calls so that work can be
 * cancelled together. Callers register each call with retrofitCallAdd and may drop it with
 * retrofitCallRemove. onDestroy then cancels every tracked call that is not already cancelled.
 */
package com.telvivo.base.lib.ui.base;

import java.util.HashSet;
import java.util.Iterator;

import retrofit2.Call;

/**
 * Base Appointer Model
 * @Descrption 上下文基类的管理
 */
public class BaseAppointer<T> {
    public T view;
    /**
     * A HashSet, so adding the same Call twice keeps one entry.
     */
    private HashSet<Call> retrofitCallSets;

    public BaseAppointer(T view) {
        retrofitCallSets = new HashSet<>();
        this.view = view;
    }


    public void onDestroy() {
        retrofitCallDestory();
    }

    public void retrofitCallAdd(Call call) {
        if (retrofitCallSets == null){
            return;
        }
        retrofitCallSets.add(call);
    }

    public void retrofitCallRemove(Call call) {
        if (retrofitCallSets == null){
            return;
        }
        retrofitCallSets.remove(call);
    }

    private void retrofitCallDestory() {
        if (retrofitCallSets == null || retrofitCallSets.size() == 0) {
            return;
        }
        Iterator<Call> iterator = retrofitCallSets.iterator();
        while (iterator.hasNext()) {
            Call call = iterator.next();
            // Null entries and calls that are already cancelled are skipped; the set itself is not
            // cleared.
            if (call == null || call.isCanceled()) {
                continue;
            }
            call.cancel();
        }

    }

}
