/*
 * Implements the consent model, whose contract declares no methods, so this class has no members.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.ui.luck.contract.ConsentContract;

public class ConsentModelImpl implements ConsentContract.ConsentModel {
}
