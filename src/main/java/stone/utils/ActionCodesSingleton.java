/*
 * Builds a fixed table of six action codes, each with a Portuguese message, the first time
 * getInstance is called. It then returns one shared instance through which callers read that
 * table.
 */
package stone.utils;

import java.util.ArrayList;
import java.util.List;

public class ActionCodesSingleton {

    private static List<ActionCodes> actionCodeList;
    private static ActionCodesSingleton instance = null;

    protected ActionCodesSingleton(){
    }

    public static ActionCodesSingleton getInstance(){
        if (instance == null){
            // The list is filled before the instance is assigned, so once getInstance returns,
            // getActionCodesList has a populated list to hand out.
            populateActionCodesList();
            initializesInstance();
        }
        return instance;
    }

    private static synchronized void initializesInstance() {
        // This second null check runs under the class lock, so an instance already assigned by
        // another caller is kept rather than replaced.
        if (instance == null)
            instance = new ActionCodesSingleton();
    }

    private static void populateActionCodesList(){
        actionCodeList = new ArrayList<ActionCodes>();
        actionCodeList.add(new ActionCodes(9114, "Não foi possível encontrar a transação original"));
        actionCodeList.add(new ActionCodes(1033,"Ciclo de vida da autorização inaceitável"));
        actionCodeList.add(new ActionCodes(9102,"Transação inválida"));
        actionCodeList.add(new ActionCodes(1010,"Valor inválido"));
        actionCodeList.add(new ActionCodes(1016,"Saldo insuficiente"));
        actionCodeList.add(new ActionCodes(9109,"Erro no sistema"));

    }

    /**
     * Returns the static list itself, so anything a caller adds or removes is seen by every later
     * caller.
     */
    public List<ActionCodes> getActionCodesList(){
        return actionCodeList;
    }

}
