/*
 * Stores, replaces, deletes and reads back Reshop sale items together with their campaigns, across
 * two tables. Every write goes through escreve and every read through ler, and both handles are
 * opened in the constructor. Writes build the item row with valores and the campaign rows with
 * salvarCampanhas. Each public write catches any exception, logs it and returns false instead of
 * throwing. The list method rebuilds each item and then fetches its campaigns with a separate
 * query.
 */
package br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.rennedor.habibsmobilelojas.core.data.sqlite.db.BancoDadosSqlite;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.interfaceDao.InterfaceItemReshopDAO;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the Reshop sale items of a sale in payment. Each item is a row keyed by its numlancto;
 * its campaigns are rows of the campaign table linked by finalizar_venda_item_id, and the item's
 * CampanhasReshop column holds how many there are. An item read back without campaigns has a
 * null campaign list.
 */
public class VendaItemReshopDAO implements InterfaceItemReshopDAO {

    private SQLiteDatabase escreve;
    private SQLiteDatabase ler;

    /**
     * Each DAO creates its own helper. The write and read handles are obtained once here and kept
     * for the DAO's lifetime.
     */
    public VendaItemReshopDAO (Context context) {
        BancoDadosSqlite db = new BancoDadosSqlite(context);
        escreve = db.getWritableDatabase();
        ler = db.getReadableDatabase();
    }

    private ContentValues valores(FinalizarVendaItemReshop itemReshop) {
        ContentValues cv = new ContentValues();
        cv.put("numlancto", itemReshop.getNumlancto());
        cv.put("produto", itemReshop.getProduto());
        cv.put("vitVlrDesctoReshop", itemReshop.getVitVlrDesctoReshop());
        cv.put("valorSubTotal", itemReshop.getValorSubTotal());
        cv.put("numLanctoPrincipal", itemReshop.getNumLanctoPrincipal());
        cv.put("codigoComboPai", itemReshop.getCodigoComboPai());
        cv.put("valorTotalVO", itemReshop.getValorTotalVO());
        cv.put("qrLinx", itemReshop.getQrLinx());
        // Only the count is stored in this column: two campaigns store 2, and a null list stores
        // 0. The campaigns themselves go to the campaign table.
        cv.put("CampanhasReshop", itemReshop.getCampanhasReshop() == null ? 0 : itemReshop.getCampanhasReshop().size());
        return cv;
    }

    /**
     * Inserts one row per campaign, linked by numlancto; a null or empty list inserts nothing. The
     * first failing insert throws and ends the loop, and the public caller turns that into false.
     */
    private void salvarCampanhas(long numlancto, List<CampanhasReshop> campanhas) {
        if (campanhas == null) {
            return;
        }
        for (CampanhasReshop campanha : campanhas) {
            ContentValues cv = new ContentValues();
            cv.put("finalizar_venda_item_id", numlancto);
            cv.put("codigo", campanha.getCodigo());
            cv.put("nome", campanha.getNome());
            cv.put("descricao", campanha.getDescricao());
            cv.put("categoria", campanha.getCategoria());
            cv.put("desconto", campanha.getDesconto());
            // Booleans are stored as 1 or 0, and listarCampanhas reads back only 1 as true.
            cv.put("qrlinx", campanha.isQrlinx() ? 1 : 0);
            cv.put("pedePronto", campanha.isPedePronto() ? 1 : 0);
            cv.put("categoriaCampanha", campanha.getCategoriaCampanha());
            escreve.insertOrThrow(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP_CAMPANHAS_RESHOP, null, cv);
        }
    }

    /**
     * Removes every campaign row linked to the item key. If no row matches, nothing changes and no
     * error is raised.
     */
    private void deletarCampanhas(long numlancto) {
        escreve.delete(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP_CAMPANHAS_RESHOP,
                "finalizar_venda_item_id = ?", new String[]{String.valueOf(numlancto)});
    }

    @Override
    public boolean salvarItemReshopTable(FinalizarVendaItemReshop itemReshop) {
        try {
            // A null numlancto lets SQLite assign the key, and the campaigns are linked to it.
            long numlancto = escreve.insertOrThrow(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP, null, valores(itemReshop));
            // insertOrThrow returns the new rowid or throws. salvarCampanhas therefore never runs
            // for an item that was not inserted.
            salvarCampanhas(numlancto, itemReshop.getCampanhasReshop());
            Log.e("INFO TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP ", "Tarefa salva com sucesso");
        } catch (Exception e) {
            Log.e("INFO TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP ", "Erro ao salvar tarefa" + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public boolean atualizarItemReshopTable(FinalizarVendaItemReshop itemReshop) {
        try {
            // numlancto selects the row. If no row matches, update changes nothing, yet the
            // campaigns are still deleted and re-inserted under that key, and the method returns
            // true.
            String[] args = {String.valueOf(itemReshop.getNumlancto())};
            escreve.update(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP, valores(itemReshop), "numlancto = ?", args);
            // Campaigns are replaced as a whole: the old rows are deleted, then the current list
            // is inserted. A campaign dropped from the item disappears, and a null list leaves the
            // item with none.
            deletarCampanhas(itemReshop.getNumlancto());
            salvarCampanhas(itemReshop.getNumlancto(), itemReshop.getCampanhasReshop());
        } catch (Exception e) {
            Log.e("INFO ATUALIZAR TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP ", "Erro ao atualizar tarefa" + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public boolean deletarItemReshopTable(FinalizarVendaItemReshop itemReshop) {
        try {
            // The item row and its campaign rows are deleted by the same key. Deleting a missing
            // key changes nothing and still returns true.
            escreve.delete(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP, "numlancto = ?",
                    new String[]{String.valueOf(itemReshop.getNumlancto())});
            deletarCampanhas(itemReshop.getNumlancto());
        } catch (Exception e) {
            Log.e("INFO DELETAR TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP ", "Erro ao deletar tarefa" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Every stored item in key order, each with its campaigns; an empty list when there are none.
     */
    @Override
    public List<FinalizarVendaItemReshop> listarItemReshopTable() {
        List<FinalizarVendaItemReshop> findAll = new ArrayList<>();
        // This method catches nothing. getColumnIndexOrThrow throws IllegalArgumentException for a
        // missing column, and that reaches the caller after the cursor is closed in finally.
        Cursor cursor = ler.query(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP, null, null, null, null, null, "numlancto");
        try {
            while (cursor.moveToNext()) {
                FinalizarVendaItemReshop item = new FinalizarVendaItemReshop();
                // numlancto is read as an int and passed to listarCampanhas, whose query matches
                // on its decimal text.
                item.setNumlancto(cursor.getInt(cursor.getColumnIndexOrThrow("numlancto")));
                item.setProduto(cursor.getInt(cursor.getColumnIndexOrThrow("produto")));
                item.setVitVlrDesctoReshop(cursor.getDouble(cursor.getColumnIndexOrThrow("vitVlrDesctoReshop")));
                item.setValorSubTotal(cursor.getDouble(cursor.getColumnIndexOrThrow("valorSubTotal")));
                item.setNumLanctoPrincipal(cursor.getInt(cursor.getColumnIndexOrThrow("numLanctoPrincipal")));
                item.setCodigoComboPai(cursor.getInt(cursor.getColumnIndexOrThrow("codigoComboPai")));
                item.setValorTotalVO(cursor.getDouble(cursor.getColumnIndexOrThrow("valorTotalVO")));
                item.setQrLinx(cursor.getInt(cursor.getColumnIndexOrThrow("qrLinx")));
                // The list comes from the campaign rows actually stored, not from the item's
                // CampanhasReshop count. There is one extra query per item, so n items cost n + 1
                // queries.
                item.setCampanhasReshop(listarCampanhas(item.getNumlancto()));
                findAll.add(item);
            }
        } finally {
            cursor.close();
        }
        return findAll;
    }

    private ArrayList<CampanhasReshop> listarCampanhas(int numlancto) {
        ArrayList<CampanhasReshop> campanhas = new ArrayList<>();
        // The query returns the rows linked to this item, ordered by campanha_id.
        Cursor cursor = ler.query(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP_CAMPANHAS_RESHOP, null,
                "finalizar_venda_item_id = ?", new String[]{String.valueOf(numlancto)}, null, null, "campanha_id");
        try {
            while (cursor.moveToNext()) {
                CampanhasReshop campanha = new CampanhasReshop();
                campanha.setCodigo(cursor.getInt(cursor.getColumnIndexOrThrow("codigo")));
                campanha.setNome(cursor.getString(cursor.getColumnIndexOrThrow("nome")));
                campanha.setDescricao(cursor.getString(cursor.getColumnIndexOrThrow("descricao")));
                campanha.setCategoria(cursor.getInt(cursor.getColumnIndexOrThrow("categoria")));
                campanha.setDesconto(cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")));
                campanha.setQrlinx(cursor.getInt(cursor.getColumnIndexOrThrow("qrlinx")) == 1);
                campanha.setPedePronto(cursor.getInt(cursor.getColumnIndexOrThrow("pedePronto")) == 1);
                campanha.setCategoriaCampanha(cursor.getString(cursor.getColumnIndexOrThrow("categoriaCampanha")));
                campanhas.add(campanha);
            }
        } finally {
            cursor.close();
        }
        // Callers tell an item that got a discount by a non-null list.
        return campanhas.isEmpty() ? null : campanhas;
    }

    @Override
    public boolean deleteAllItemReshopTable() {
        try {
            // Both tables are cleared with no where clause. If the first delete throws, the
            // campaign table is left as it was and false is returned.
            escreve.delete(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP, null, null);
            escreve.delete(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP_CAMPANHAS_RESHOP, null, null);
            Log.e("INFO DELETAR TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP ", "Tarefa deletada com sucesso");
        } catch (Exception e) {
            Log.e("INFO DELETAR TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP ", "Erro ao deletar tarefa" + e.getMessage());
            return false;
        }
        return true;
    }
}
