/*
 * A plain ArrayList subtype for images; GalleryAdapter hands it to its superclass.
 */
package com.cydara.myepg.DataObject;

import java.util.ArrayList;

public class ProgrammeImageList<E> extends ArrayList<E> {
}
