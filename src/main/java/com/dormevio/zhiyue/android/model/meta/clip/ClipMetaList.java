/*
 * A concrete ArrayList of ClipMeta whose element type stays visible at runtime.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.util.ArrayList;

public class ClipMetaList extends ArrayList<ClipMeta> {
}
