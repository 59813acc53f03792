// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the old API's
// pop-up layer. The project only declares fields of this type; a plain stand-in that lets the
// project's code run.
package com.baidu.mapapi.map;

public class PopupOverlay {
}
