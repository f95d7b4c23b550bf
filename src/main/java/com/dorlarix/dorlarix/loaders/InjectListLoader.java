/*
 * Paged list loader that injects its own fields in the constructor, through the context when it is
 * an Injector and through the App instance otherwise.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.activities.Injector;

public abstract class InjectListLoader<T> extends IQListLoader<T> {

    public InjectListLoader(Context context, int pageSize) {
        super(context, pageSize);

        if (context instanceof Injector)
            ((Injector) context).inject(this);
        else
            App.getInstance().inject(this);
    }

}
