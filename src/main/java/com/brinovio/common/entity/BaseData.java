/*
 * Empty serializable base type with no fields or behavior of its own.
 */
package com.brinovio.common.entity;

import java.io.Serializable;

public class BaseData implements Serializable {
}
