/*
 * A plain ArrayList subtype with no added fields or methods.
 */
package com.cydara.myepg.DataObject;

import java.util.ArrayList;

public class ProgrammeVideoList<E> extends ArrayList<E> {
}
