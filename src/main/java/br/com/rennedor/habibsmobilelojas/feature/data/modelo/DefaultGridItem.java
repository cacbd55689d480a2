/*
 * Carries one grid entry in public fields: an Id, a label given either as String Nome or int
 * NomeId, and optional IconId, TextColorId and TextBGId. Each constructor sets only the fields it
 * takes; the rest keep their defaults of 0 or null, and the no-argument form sets nothing.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class DefaultGridItem {
    public int Id= 0;
    public String Nome= null;
    public int NomeId= 0;
    public int IconId= 0;
    public int TextColorId= 0;
    public int TextBGId= 0;

    public DefaultGridItem(int id,int nomeId){
        Id=id;
        NomeId=nomeId;
        IconId=0;
    }
    public DefaultGridItem(int id,int nomeId, int iconId){
        Id=id;
        NomeId=nomeId;
        IconId=iconId;
    }
    public DefaultGridItem(int id,int nomeId, int iconId, int textColorId){
        Id=id;
        NomeId=nomeId;
        IconId=iconId;
        TextColorId=textColorId;
    }
    public DefaultGridItem(int id,int nomeId, int iconId, int textColorId, int textBGId){
        Id=id;
        NomeId=nomeId;
        IconId=iconId;
        TextColorId=textColorId;
        TextBGId=textBGId;
    }

    /**
     * The String-label constructors leave NomeId at 0, while the int-label ones leave Nome null.
     */
    public DefaultGridItem(int id,String nome){
        Id=id;
        Nome=nome;
        IconId=0;
    }
    public DefaultGridItem(int id,String nome, int iconId){
        Id=id;
        Nome=nome;
        IconId=iconId;
    }
    public DefaultGridItem(int id,String nome, int iconId, int textColorId){
        Id=id;
        Nome=nome;
        IconId=iconId;
        TextColorId=textColorId;
    }
    public DefaultGridItem(int id,String nome, int iconId, int textColorId, int textBGId){
        Id=id;
        Nome=nome;
        IconId=iconId;
        TextColorId=textColorId;
        TextBGId=textBGId;
    }

    public DefaultGridItem(){
    }

}
