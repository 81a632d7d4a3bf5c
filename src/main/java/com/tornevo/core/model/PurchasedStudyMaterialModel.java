/*
 * A serializable type that declares no fields or methods, so its instances carry no data.
 */
package com.tornevo.core.model;

import java.io.Serializable;

public class PurchasedStudyMaterialModel implements Serializable {
}
