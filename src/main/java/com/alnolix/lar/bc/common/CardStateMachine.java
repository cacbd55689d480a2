/*
 * Tracks one card-reading session as a finite state machine. The constructor fills a table of
 * allowed next states for each state, and every public operation moves only along that table
 * through to(), which notifies the listener after the state changes. Alongside the state it keeps
 * the card type, the online/offline outcome, an error code and a waiting flag; reset() sets these
 * back to MAG, OFFLINE, 0 and false after success, error or abort. A typical flow is startGetCard
 * and gotCard, then for non-magnetic cards startGoOnChip, wentOnChip and optionally finish, ending
 * in success, error or abort, and clear() returns to NOT_INIT.
 */
package com.alnolix.lar.bc.common;

import static com.alnolix.lar.bc.common.CardStateMachine.CardStatus.*;
import static com.alnolix.lar.bc.common.CardStateMachine.CardType.*;
import static com.alnolix.lar.bc.common.CardStateMachine.TransType.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class CardStateMachine {

    public enum CardStatus {
        NOT_INIT, START_GET_CARD, GOT_CARD, START_GO_ON_CHIP, WENT_ON_CHIP, FINISH, SUCCESS, ABORT, ERROR, EXPIRED
    }

    public enum CardType {
        MAG, CLESS, CHIP
    }

    public enum TransType {
        OFFLINE, ONLINE
    }

    public interface CardStateMachineListener {
        void on(final CardStatus from, CardStatus to);

        CardStateMachineListener NOTHING = new CardStateMachineListener() {
            @Override
            public void on(final CardStatus from, final CardStatus to) {

            }
        };
    }

    /**
     * Set by awaitOnline and cleared only by reset(), so it survives clear() and lasts until the
     * session ends in success, error or abort.
     */
    private boolean waiting = false;
    /**
     * Every CardStatus has an entry, so can() never gets a null list; SUCCESS, ERROR and ABORT
     * lead only to NOT_INIT, and EXPIRED is the only state with no direct NOT_INIT transition.
     */
    private Map<CardStatus, List<CardStatus>> map = new HashMap<CardStatus, List<CardStatus>>();
    private CardStatus state;
    private CardType card;
    private TransType trans;
    private int err;
    private CardStateMachineListener listener;

    public CardStateMachine(final CardStateMachineListener listener) {
        map.put(NOT_INIT, Arrays.asList(START_GET_CARD, NOT_INIT));
        map.put(START_GET_CARD, Arrays.asList(GOT_CARD, NOT_INIT, EXPIRED, ABORT, ERROR));
        map.put(EXPIRED, Arrays.asList(START_GET_CARD, ABORT));
        map.put(GOT_CARD, Arrays.asList(SUCCESS, ERROR, ABORT, NOT_INIT, START_GO_ON_CHIP));
        map.put(START_GO_ON_CHIP, Arrays.asList(WENT_ON_CHIP, NOT_INIT, ABORT, ERROR));
        map.put(WENT_ON_CHIP, Arrays.asList(SUCCESS, ERROR, NOT_INIT, FINISH));
        map.put(FINISH, Arrays.asList(SUCCESS, NOT_INIT, ERROR));
        map.put(SUCCESS, Collections.singletonList(NOT_INIT));
        map.put(ERROR, Collections.singletonList(NOT_INIT));
        map.put(ABORT, Collections.singletonList(NOT_INIT));
        trans = OFFLINE;
        card = MAG;
        state = NOT_INIT;
        // Substituting the no-op listener lets to() notify without a null check.
        this.listener = listener == null ? CardStateMachineListener.NOTHING : listener;
    }

    private boolean can(final CardStatus to) {
        return map.get(state).contains(to);
    }

    /**
     * State is changed before the listener runs, so a listener calling getState() already sees the
     * new state.
     */
    private boolean to(final CardStatus to) {
        if (can(to)) {
            final CardStatus from = state;
            state = to;
            listener.on(from, to);
            return true;
        }
        return false;
    }

    private void reset() {
        card = MAG;
        trans = OFFLINE;
        err = 0;
        waiting = false;
    }

    public void awaitOnline() {
        waiting = true;
    }

    public boolean isWaitingOnline() {
        return waiting;
    }

    public CardStatus getState() {
        return state;
    }

    public CardType getCardType() {
        return card;
    }

    public TransType getTransType() {
        return trans;
    }

    public int getError() {
        return err;
    }

    /**
     * Does not call reset(), so card type, transaction type and the waiting flag persist; fails
     * from EXPIRED, which must resume or abort instead.
     */
    public boolean clear() {
        return to(NOT_INIT);
    }

    public boolean canResume() {
        return state == EXPIRED;
    }

    public boolean resume() {
        if (state == EXPIRED) {
            return to(START_GET_CARD);
        }
        return false;
    }

    public boolean expired() { return to(EXPIRED); }

    /**
     * True only in START_GET_CARD, the sole state whose table lists GOT_CARD.
     */
    public boolean isGettingCard() {
        return can(GOT_CARD);
    }

    public boolean isAfterGotCard() {
        return state == GOT_CARD || state == START_GO_ON_CHIP || state == WENT_ON_CHIP;
    }

    public boolean startGetCard() {
        return to(START_GET_CARD);
    }

    /**
     * The card type is stored before the transition so the listener can already read it through
     * getCardType().
     */
    public boolean gotCard(final CardType c) {
        if (can(GOT_CARD)) {
            card = c;
            to(GOT_CARD);
            return true;
        }
        return false;
    }

    public boolean isOnline() {
        return trans == ONLINE;
    }

    /**
     * True only in GOT_CARD with a CLESS or CHIP card; a magnetic card never takes the chip path.
     */
    public boolean canGoOnChip() {
        return card != MAG && can(START_GO_ON_CHIP);
    }

    public boolean isGoingChip() {
        return state == START_GO_ON_CHIP;
    }

    public boolean startGoOnChip() {
        return card != MAG && to(START_GO_ON_CHIP);
    }

    public boolean wentOnChip(final TransType transType) {
        if (can(WENT_ON_CHIP)) {
            trans = transType;
            to(WENT_ON_CHIP);
            return true;
        }
        return false;
    }

    public boolean canFinish() {
        return can(FINISH);
    }

    public boolean finish() {
        return to(FINISH);
    }

    /**
     * Success is accepted from three points: a magnetic card right after GOT_CARD, a non-magnetic
     * card that finished chip processing offline, or FINISH; for example a chip card that went
     * ONLINE at WENT_ON_CHIP must call finish() first.
     */
    public boolean success() {
        if ((  (state == GOT_CARD && card == MAG)
                || (state == WENT_ON_CHIP && card != MAG && trans == OFFLINE)
                || state == FINISH
               ) && to(SUCCESS)) {
            reset();
            return true;
        }
        return false;
    }

    /**
     * The listener sees the ERROR transition before reset() runs.
     */
    public boolean error(final int e) {
        if (can(ERROR)) {
            err = e;
            to(ERROR);
            reset();
            return true;
        }
        return false;
    }

    /**
     * Refused once a magnetic card has been read in GOT_CARD; otherwise only START_GET_CARD,
     * EXPIRED, GOT_CARD and START_GO_ON_CHIP list ABORT, so WENT_ON_CHIP and FINISH cannot be
     * aborted.
     */
    public boolean abort() {
        if (!(  (state != GOT_CARD || card != MAG) && to(ABORT))) {
            return false;
        }
        reset();
        return true;
    }

}
