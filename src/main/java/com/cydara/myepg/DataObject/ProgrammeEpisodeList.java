/*
 * A plain ArrayList subtype that adds nothing to ArrayList's behaviour.
 */
package com.cydara.myepg.DataObject;

import java.util.ArrayList;

public class ProgrammeEpisodeList<E> extends ArrayList<E> {
}
