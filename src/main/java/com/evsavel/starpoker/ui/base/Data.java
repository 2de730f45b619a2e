package com.evsavel.starpoker.ui.base;

/**
 * AppHelper under the name the table controllers use: every static member is AppHelper's own.
 */
public class Data extends AppHelper {
}
