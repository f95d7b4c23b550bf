/*
 * Runtime-retained injection qualifier separating a binding from unqualified ones of the same
 * type.
 */
package com.dorlarix.dorlarix.billing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface StoreKey {
}
