/*
 * Loads sets of Capk and Aid records, each call reporting its outcome as an int.
 */
package com.valvoria.common.emv.card.services;

import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;

import java.util.Set;

public interface EmvCardService {
    public int loadCapk(Set<Capk> listCapks);
    public int loadAid(Set<Aid> listAids);
}
