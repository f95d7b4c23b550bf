/*
 * Runtime-retained injection qualifier that tells apart bindings of the same type annotated with
 * it.
 */
package com.dorlarix.dorlarix.apis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface UserId {
}
