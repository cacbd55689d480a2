/*
 * Stores and reads the line items of a table being paid, in the table named by
 * BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_ITEM_MESA of the app's local SQLite database.
 * salvarItemTable copies one ItemMesa into a new row, with each public field written to the column
 * of the same name. listarItemTable reads every row back into new ItemMesa objects.
 * deleteAllItemTable empties the table. The two database handles are opened once in the
 * constructor and shared by all the methods.
 */
package br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.rennedor.habibsmobilelojas.core.data.sqlite.db.BancoDadosSqlite;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.interfaceDao.InterfaceItemTableDAO;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;

import java.util.ArrayList;
import java.util.List;

public class ItemTableDAO implements InterfaceItemTableDAO {

    /**
     * escreve serves the insert and the DELETE, and ler serves the SELECT. Both come from the same
     * helper instance and are kept for the object's lifetime.
     */
    private SQLiteDatabase escreve;
    private SQLiteDatabase ler;

    /**
     * The database is opened here rather than on first use, so building this DAO does the open on
     * the calling thread.
     */
    public ItemTableDAO (Context context) {
        BancoDadosSqlite db = new BancoDadosSqlite(context);
        escreve = db.getWritableDatabase();
        ler = db.getReadableDatabase();
    }

    @Override
    public boolean salvarItemTable(ItemMesa itemMesa) {
        // The ContentValues keys are used as column names by insert, so each key must match a
        // column of the item table exactly. item_mesa_id is not put, so its value on insert is
        // left to the table definition.
        ContentValues cv = new ContentValues();
        cv.put("Lancamento", itemMesa.Lancamento);
        cv.put("Codigo", itemMesa.Codigo);
        cv.put("Descricao", itemMesa.Descricao);
        cv.put("Unidade", itemMesa.Unidade);
        cv.put("Valor", itemMesa.Valor);
        cv.put("Quantidade", itemMesa.Quantidade);
        cv.put("Total", itemMesa.Total);
        cv.put("SubTotal", itemMesa.SubTotal);
        cv.put("VlrDesctoReshop", itemMesa.VlrDesctoReshop);
        cv.put("ProdResgReshop", itemMesa.ProdResgReshop);
        cv.put("VlrPontoResgReshop", itemMesa.VlrPontoResgReshop);
        cv.put("VirNumLanctoPrincipal", itemMesa.VirNumLanctoPrincipal);
        cv.put("VlrUnit", itemMesa.VlrUnit);
        cv.put("HoraLanctoItem", itemMesa.HoraLanctoItem);
        cv.put("valorTotalDescontoSemReshop", itemMesa.valorTotalDescontoSemReshop);
        cv.put("NsuReshop", itemMesa.NsuReshop);
        cv.put("Origem", itemMesa.Origem);
        cv.put("UnicoBrinde", itemMesa.UnicoBrinde);
        cv.put("VitVrlDesctAuto", itemMesa.VitVrlDesctAuto);
        cv.put("qtFchtoParcial", itemMesa.qtFchtoParcial);
        cv.put("vlrItemParcial", itemMesa.vlrItemParcial);
        cv.put("qtPaga", itemMesa.qtPaga);

        try {

            // The null nullColumnHack is only consulted when the ContentValues is empty, and here
            // it always holds the 22 keys above.
            escreve.insert(BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_ITEM_MESA, null, cv);
            Log.e("INFO TABLE_MESA_EM_PAGAMENTO_ITEM_MESA ", "Tarefa salva com sucesso");
        }catch (Exception e) {
            // False is returned only when an exception escapes the insert. Otherwise control falls
            // through to return true.
            Log.e("INFO TABLE_MESA_EM_PAGAMENTO_ITEM_MESA", "Erro ao salvar tarefa" + e.getMessage().toString());
            return false;
        }

        return true;
    }

    /**
     * Returns an empty list when the table has no rows.
     */
    @Override
    public List<ItemMesa> listarItemTable() {

        List<ItemMesa> findAll = new ArrayList<>();
        String query = "SELECT * FROM " +  BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_ITEM_MESA + ";";
        Cursor cursor = ler.rawQuery(query, null);

        // A fresh cursor sits before the first row, so moveToNext visits each row once and returns
        // false after the last one. That ends the loop, and for a table with no rows it ends it at
        // once.
        while (cursor.moveToNext()){
            ItemMesa item = new ItemMesa();
            cursor.getString(cursor.getColumnIndex("item_mesa_id"));
            String lancamento = cursor.getString(cursor.getColumnIndex("Lancamento"));
            String codigo = cursor.getString(cursor.getColumnIndex("Codigo"));
            String descricao = cursor.getString(cursor.getColumnIndex("Descricao"));
            String unidade = cursor.getString(cursor.getColumnIndex("Unidade"));
            String valor = cursor.getString(cursor.getColumnIndex("Valor"));
            String quantidade = cursor.getString(cursor.getColumnIndex("Quantidade"));
            String total = cursor.getString(cursor.getColumnIndex("Total"));
            // The columns read with getDouble or getInt here are the ones salvarItemTable fills
            // from numeric fields, and the rest are read as text. If the type of a field changes,
            // the getter used here has to change with it.
            Double subTotal = cursor.getDouble(cursor.getColumnIndex("SubTotal"));
            Double vlrDesctoReshop = cursor.getDouble(cursor.getColumnIndex("VlrDesctoReshop"));
            String prodResgReshop = cursor.getString(cursor.getColumnIndex("ProdResgReshop"));
            Integer vlrPontoResgReshop = cursor.getInt(cursor.getColumnIndex("VlrPontoResgReshop"));
            String virNumLanctoPrincipal = cursor.getString(cursor.getColumnIndex("VirNumLanctoPrincipal"));
            String vlrUnit = cursor.getString(cursor.getColumnIndex("VlrUnit"));
            String horaLanctoItem = cursor.getString(cursor.getColumnIndex("HoraLanctoItem"));
            Double valorTotalDescontoSemReshop = cursor.getDouble(cursor.getColumnIndex("valorTotalDescontoSemReshop"));
            String nsuReshop = cursor.getString(cursor.getColumnIndex("NsuReshop"));
            String origem = cursor.getString(cursor.getColumnIndex("Origem"));
            String unicoBrinde = cursor.getString(cursor.getColumnIndex("UnicoBrinde"));
            Double vitVrlDesctAuto = cursor.getDouble(cursor.getColumnIndex("VitVrlDesctAuto"));
            Integer qtFchtoParcial = cursor.getInt(cursor.getColumnIndex("qtFchtoParcial"));
            Double vlrItemParcial = cursor.getDouble(cursor.getColumnIndex("vlrItemParcial"));
            Integer qtPaga = cursor.getInt(cursor.getColumnIndex("qtPaga"));



            item.Lancamento = lancamento;
            item.Codigo = codigo;
            item.Descricao = descricao;
            item.Unidade = unidade;
            item.Valor = valor;
            item.Quantidade = quantidade;
            item.Total = total;
            item.SubTotal = subTotal;
            item.VlrDesctoReshop = vlrDesctoReshop;
            item.ProdResgReshop = prodResgReshop;
            item.VlrPontoResgReshop = vlrPontoResgReshop;
            item.VirNumLanctoPrincipal = virNumLanctoPrincipal;
            item.VlrUnit = vlrUnit;
            item.HoraLanctoItem = horaLanctoItem;
            item.valorTotalDescontoSemReshop = valorTotalDescontoSemReshop;
            item.NsuReshop = nsuReshop;
            item.Origem = origem;
            item.UnicoBrinde = unicoBrinde;
            item.VitVrlDesctAuto = vitVrlDesctAuto;
            item.qtFchtoParcial = qtFchtoParcial;
            item.vlrItemParcial = vlrItemParcial;
            item.qtPaga = qtPaga;

            findAll.add(item);
        }

        // The cursor is closed only after the whole result has been copied into ItemMesa objects,
        // because those objects hold no reference to it.
        cursor.close();
        return findAll;
    }

    @Override
    public boolean deleteAllItemTable() {
        try {
            // A DELETE with no WHERE clause removes every row but keeps the table and its schema,
            // so salvarItemTable can insert again right away.
            escreve.execSQL("DELETE FROM "+ BancoDadosSqlite.TABELA_MESA_EM_PAGAMENTO_ITEM_MESA +" ;");

            Log.e("INFO DELETAR TABELA_MESA_EM_PAGAMENTO_ITEM_MESA ", "Tarefa deletada com sucesso");
        }catch (Exception e) {
            Log.e("INFO DELETAR TABELA_MESA_EM_PAGAMENTO_ITEM_MESA ", "Erro ao deletar tarefa" + e.getMessage().toString());
            return false;
        }

        return true;
    }

    @Override
    public boolean atualizarItemTable(ItemMesa itemMesa) {
        return false;
    }

    @Override
    public boolean deletarItemTable(ItemMesa itemMesa) {
        return false;
    }
}
