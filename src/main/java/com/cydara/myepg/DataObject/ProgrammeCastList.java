/*
 * A plain ArrayList subtype for cast records; GalleryCastAdapter takes it.
 */
package com.cydara.myepg.DataObject;

import java.util.ArrayList;

public class ProgrammeCastList<E> extends ArrayList<E> {
}
