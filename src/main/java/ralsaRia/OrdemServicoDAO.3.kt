package ralsaRia

import VeldeTia.veldetia

import android.content.ContentValues
import android.content.Context

import db.GerenciadorDB

import java.util.ArrayList

/**
 * Data access for service orders, signatures and material tables. Most methods open the writable
 * database and close it before returning, and report errors through meualert instead of throwing.
 */
class OrdemServicoDAO(conexao: GerenciadorDB) {

	private val conexao: GerenciadorDB = conexao
	/**
	 * Maps a null Float to 0.0f and returns any other value unchanged.
	 */
	fun semnulofloat(param: Float?): Float {
		if(param==null) {
			var retorno = "0"
			return retorno.toFloat()
		} else {
			return param
		}
	}
	/**
	 * Maps a null Int to 0 and returns any other value unchanged.
	 */
	fun semnuloint(param: Int?): Int {
		if(param==null) {
			var retorno = "0"
			return retorno.toInt()
		} else {
			return param
		}
	}
	fun GravarAssinaturaTermoAdesao(contexto: Context, idString: String, assinaturacliente: String): Unit {
		val con = conexao
		val db = con.getWritableDatabase()
		// toInt runs outside the try, so a non-numeric idString throws to the caller instead of
		// showing the error alert.
		val IdUsar = idString.toInt()
		try {
			var contentValues = ContentValues()
			contentValues.put("assinaturacliente", assinaturacliente)
			db.update("contrato", contentValues, " id=?", arrayOf(IdUsar.toString()))
			veldetia.meualert(contexto, "Assinatura Termo Adesão", "Salva Com Sucesso", "OK")
		} catch (e: Exception) {
			veldetia.meualert(contexto, "Erro ao Salvar Assinatura Termo Adesão", e.toString(), "OK")
		}
		db.close()
	}

	fun GravarAssinaturaTermoAditivo(contexto: Context, idString: String, assinaturacliente: String): Unit {
		val con = conexao
		val db = con.getWritableDatabase()
		// toInt runs outside the try, so a non-numeric idString throws to the caller instead of
		// showing the error alert.
		val IdUsar = idString.toInt()
		try {
			var contentValues = ContentValues()
			contentValues.put("assinaturacliente", assinaturacliente)
			db.update("termoaditivo", contentValues, " id=?", arrayOf(IdUsar.toString()))
			veldetia.meualert(contexto, "Assinatura Termo Aditivo", "Salva Com Sucesso", "OK")
		} catch (e: Exception) {
			veldetia.meualert(contexto, "Erro ao Salvar Assinatura Termo Aditivo", e.toString(), "OK")
		}
		db.close()
	}

	fun gravaratendimentoos(contexto: Context, dadosbaixa: ClasseAtdOrdem): Unit {
		val db = conexao.writableDatabase
		// idordem is parsed outside the try, so a non-numeric value throws to the caller rather
		// than showing the error alert.
		var IdUsar = dadosbaixa.idordem.toInt()
		try {
			var contentValues = ContentValues()
			contentValues.put("assinaturatecnico", dadosbaixa.assinaturatecnico)
			contentValues.put("resultado", dadosbaixa.resultado)
			contentValues.put("motivonaorealizacao", dadosbaixa.motivonaorealizacao)
			contentValues.put("problemaidentificado", dadosbaixa.problemaidentificado)
			contentValues.put("tiporedecliente", dadosbaixa.tiporedecliente)
			contentValues.put("horachegada", dadosbaixa.horachegada)
			contentValues.put("minutochegada", dadosbaixa.minutochegada)
			contentValues.put("horasaida", dadosbaixa.horasaida)
			contentValues.put("minutosaida", dadosbaixa.minutosaida)
			contentValues.put("cabonaobrindado_inicio", dadosbaixa.cabonaobrindado_inicio)
			contentValues.put("cabonaobrindado_fim", dadosbaixa.cabonaobrindado_fim)
			contentValues.put("observacaoatend", dadosbaixa.observacaoatend)
			contentValues.put("datavisita", dadosbaixa.datavisita)
			contentValues.put("recepcionadopeloassinante", dadosbaixa.recepcionadopeloassinante)
			db.update("ordemservico", contentValues, " id=?", arrayOf(IdUsar.toString()))
			veldetia.meualert(contexto, "Gravar Atendimento", "Gravado Com Sucesso", "OK")
		} catch (e: Exception) {
			veldetia.meualert(contexto, "Erro ao Gravar Atendimento", e.toString(), "OK")
		}
		db.close()
	}
	fun listarmotivonaorealizacao(): ArrayList<classemotivonaorealizacao> {
		val db = conexao.writableDatabase
		var lista = ArrayList<classemotivonaorealizacao>()
		// Rows come back sorted by motivo. An empty table yields an empty list.
		val cursor = db.rawQuery("SELECT * FROM motivonaorealizacao ORDER BY motivo", null)
		if (cursor.moveToFirst()) {
			do {
				val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
				val motivo = cursor.getString(cursor.getColumnIndexOrThrow("motivo"))
				val reagendarvisita = cursor.getString(cursor.getColumnIndexOrThrow("reagendarvisita"))
				val lin = classemotivonaorealizacao(id, motivo, reagendarvisita)
				lista.add(lin)
			} while (cursor.moveToNext())
		}
		db.close()
		return lista
	}
	/**
	 * Deletes every row but keeps the table itself.
	 */
	fun zerartabelamotivonaorealizacao() {
		val db = conexao.writableDatabase
		if(db!=null) {
			val sql = "delete from motivonaorealizacao"
			db.execSQL(sql)
		}
		db.close()
	}
	/**
	 * The caller supplies id, so the stored ids match the source records.
	 */
	fun inserirtbmotivonaorealizacao(motivonr: classemotivonaorealizacao, contexto: Context) {
		val db = conexao.writableDatabase
		try {
			var contentValues = ContentValues()
			val id = motivonr.id
			contentValues.put("id", id)
			val motivo = motivonr.motivo
			contentValues.put("motivo", motivo)
			val reagendarvisita = motivonr.reagendarvisita
			contentValues.put("reagendarvisita", reagendarvisita)
			db.insert("motivonaorealizacao", null, contentValues)
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Inserir na Tabela motivonaorealizacao", ex.toString(), "OK")
		}
		db.close()
	}
	fun listaratdordem_problemaidentificad(): ArrayList<classeproblemaidentificado> {
		val db = conexao.writableDatabase
		var lista = ArrayList<classeproblemaidentificado>()
		// id is a text column, so the order is lexical: "10" comes before "2".
		val cursor = db.rawQuery("SELECT * FROM atdordem_problemaidentificado ORDER BY id", null)
		if (cursor.moveToFirst()) {
			do {
				val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
				val problemaidentificado = cursor.getString(cursor.getColumnIndexOrThrow("problemaidentificado"))
				val lin = classeproblemaidentificado(id, problemaidentificado)
				lista.add(lin)
			} while (cursor.moveToNext())
		}
		db.close()
		return lista
	}
	/**
	 * The caller supplies id, so the stored ids match the source records.
	 */
	fun inserirtbatdordem_problemaidentificado(problemaident: classeproblemaidentificado, contexto: Context) {
		val db = conexao.writableDatabase
		try {
			var contentValues = ContentValues()
			val id = problemaident.id
			contentValues.put("id", id)
			val problemaidentificado = problemaident.problemaidentificado
			contentValues.put("problemaidentificado", problemaidentificado)
			db.insert("atdordem_problemaidentificado", null, contentValues)
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Inserir na Tabela criaratdordem_problemaidentificado", ex.toString(), "OK")
		}
		db.close()
	}
	/**
	 * Deletes every row but keeps the table itself.
	 */
	fun zerartabelaatdordem_problemaidentificado() {
		val db = conexao.writableDatabase
		if(db!=null) {
			val sql = "delete from atdordem_problemaidentificado"
			db.execSQL(sql)
		}
		db.close()
	}
	fun criaratdordem_problemaidentificado(contexto: Context) {
		val db = conexao.writableDatabase
		try {
			if(db!=null) {
				// id is a text primary key, so inserting an existing id makes insert return -1
				// without reaching the catch.
				db.execSQL("CREATE TABLE  IF NOT EXISTS atdordem_problemaidentificado (id text primary key,problemaidentificado text);")
			}
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Criar Tabela atdordem_problemaidentificado", ex.toString(), "OK")
		}
		db.close()
	}
	fun atualizarquantmaterialapropriado(contexto: Context, idString: String, quant: Float): String {
		var retorno = "S"
		val con = conexao
		val db = con.getWritableDatabase()
		val IdUsar = idString.toInt()
		// The id is parsed to Int before it goes into the SQL text, so only digits reach it. For
		// example, idString "7" and quant 2.5f give "update estoquematerialApropriado set
		// qtdusada=2.5 where id=7". This overwrites the stored quantity rather than adding to it.
		var sql = "update estoquematerialApropriado set qtdusada="+quant+" where id="+IdUsar
		try {
			if (db != null) {
				db.execSQL(sql)
			}
			veldetia.meualert(contexto, "Quantidade Usada", " Atualizada com Sucesso...", "OK")
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Atualização Quantidade Usada", ex.toString(), "OK")
			retorno = "N"
			// the database is only closed when the update fails
			db.close()
		}
		return retorno
	}
	fun incluirmaterialapropriado(contexto: Context, dados: classeestoquematerialApropriado): String {
		var retorno = "S"
		val con = conexao
		val db = con.getWritableDatabase()
		try {
			var contentValues = ContentValues()
			contentValues.put("idequipe", dados.idequipe)
			contentValues.put("idestoquecentrocustos", dados.idestoquecentrocustos)
			contentValues.put("dataprogramacao", dados.dataprogramacao)
			contentValues.put("mac_eqpto", dados.mac_eqpto)
			contentValues.put("qtdusada", dados.qtdusada)
			contentValues.put("codigo", dados.codigo)
			contentValues.put("ordem", dados.ordem)
			contentValues.put("dataenviowebservice", dados.dataenviowebservice)
			// SQLiteDatabase.insert reports a constraint conflict by returning -1, not by
			// throwing, so the catch only sees other failures.
			db.insert("estoquematerialApropriado",null,contentValues)
			veldetia.meualert(contexto, "Inclusao Material Apropriado", "Incluido com Sucesso...", "OK")
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Inclusao Material Apropriado", ex.toString(), "OK")
			retorno = "N"
		}
		db.close()
		return retorno
	}
	fun buscamaterialapropriadogravadopeloid(contexto: Context, idstr: String): classeestoquematerialApropriado {
		val con = conexao
		val db = con.getWritableDatabase()
		// idstr.toInt() throws NumberFormatException for non-numeric input before any query runs.
		val cursor = db.rawQuery("select * from estoquematerialApropriado where id="+idstr.toInt(), null)
		if(cursor.moveToFirst()) {
			val id = cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString()
			val idequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
			val idestoquecentrocustos = cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos"))
			val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
			val mac_eqpto = cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto"))
			val qtdusada = cursor.getFloat(cursor.getColumnIndexOrThrow("qtdusada"))
			val codigo = cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
			val ordem = cursor.getString(cursor.getColumnIndexOrThrow("ordem"))
			val dataenviowebservice = cursor.getString(cursor.getColumnIndexOrThrow("dataenviowebservice"))
			var lank = classeestoquematerialApropriado(id, semnulo(idequipe), semnulo(idestoquecentrocustos), semnulo(dataprogramacao), semnulo(mac_eqpto), semnulofloat(qtdusada) , semnulo(codigo), semnulo(ordem), semnulo(dataenviowebservice) )
			db.close()
			return lank
		}
		// When no row matches, this returns a record with empty text fields and qtdusada 0 instead
		// of null.
		var lank2 = classeestoquematerialApropriado("", "", "", "", "", 0f, "", "", "")
		db.close()
		return lank2
	}
	fun buscamaterialapropriadogravado(contexto: Context, idequipe: String, idestoquecentrocustos: String, dataprogramacao: String, ordem: String, mac_eqpto: String): classeestoquematerialApropriado {
		val con = conexao
		val db = con.getWritableDatabase()
		val cursor = db.rawQuery("select * from estoquematerialApropriado where idequipe=? and idestoquecentrocustos=? and dataprogramacao=? and ordem=? and mac_eqpto=?", arrayOf(idequipe, idestoquecentrocustos, dataprogramacao, ordem, mac_eqpto))
		if(cursor.moveToFirst()) {
			val id = cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString()
			val idequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
			val idestoquecentrocustos = cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos"))
			val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
			val mac_eqpto = cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto"))
			val qtdusada = cursor.getFloat(cursor.getColumnIndexOrThrow("qtdusada"))
			val codigo = cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
			val ordem = cursor.getString(cursor.getColumnIndexOrThrow("ordem"))
			val dataenviowebservice = cursor.getString(cursor.getColumnIndexOrThrow("dataenviowebservice"))
			var lank = classeestoquematerialApropriado(id, semnulo(idequipe), semnulo(idestoquecentrocustos), semnulo(dataprogramacao), semnulo(mac_eqpto), semnulofloat(qtdusada) , semnulo(codigo), semnulo(ordem), semnulo(dataenviowebservice) )
			db.close()
			return lank
		}
		// When no row matches, this returns a record with empty text fields and qtdusada 0 instead
		// of null.
		var lank2 = classeestoquematerialApropriado("", "", "", "", "", 0f, "", "", "")
		db.close()
		return lank2
	}
	fun criartabelamaterialapropriado(contexto: Context) {
		val db = conexao.writableDatabase
		try {
			if(db!=null) {
				// The UNIQUE key covers the same five columns that buscamaterialapropriadogravado
				// filters on, so that lookup matches at most one row.
				db.execSQL("CREATE TABLE  IF NOT EXISTS estoquematerialApropriado (id integer primary key autoincrement,idequipe text, idestoquecentrocustos text, dataprogramacao text, mac_eqpto text, qtdusada real,codigo text, ordem text, dataenviowebservice text, UNIQUE (idequipe, idestoquecentrocustos, dataprogramacao, ordem , mac_eqpto));")
			}
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Criar Tabela estoquematerialApropriado", ex.toString(), "OK")
		}
		db.close()
	}
	fun atualizasaldomaterialgasto(contexto: Context, idString: String, quant: String): Unit {
		val con = conexao
		val db = con.getWritableDatabase()
		val IdUsar = idString.toInt()
		// Unlike atualizarquantmaterialapropriado, this adds to the stored value. With qtdusada
		// 3.0 and quant "2", the row ends at 5.0, because SQLite converts the bound text to a
		// number for the addition.
		var sql = "update estoquematerialgasto set qtdusada=qtdusada+? where id=?"
		try {
			if (db != null) {
				db.execSQL(sql, arrayOf<Any>(quant, IdUsar))
			}
			veldetia.meualert(contexto, "Saldo Material", "Saldo Atualizado com Sucesso...", "OK")
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Atualização Saldo Material", ex.toString(), "OK")
		}
		db.close()
	}
	fun buscasaldomaterialgasto(contexto: Context, idstr: String): String {
		val con = conexao
		val db = con.getWritableDatabase()
		// idstr.toInt() throws NumberFormatException for non-numeric input before any query runs.
		val cursor = db.rawQuery("SELECT qtdusada FROM estoquematerialgasto  where  id="+idstr.toInt()+" ", null)
		// With no row for this id, the result is "0" rather than an error.
		if(!cursor.moveToFirst()) {
			db.close()
			return "0"
		}
		var nsaldo = cursor.getInt(cursor.getColumnIndexOrThrow("qtdusada")).toString()
		db.close()
		return nsaldo
	}
	fun criarestoquematerialgasto(contexto: Context) {
		val db = conexao.writableDatabase
		try {
			if(db!=null) {
				db.execSQL("CREATE TABLE  IF NOT EXISTS estoquematerialgasto (id integer primary key autoincrement,idequipe text, idestoquecentrocustos text, dataprogramacao text, mac_eqpto text, saldowebseervice real, qtdusada real,codigo, text, produtonome text, centrocustosnome text, unidade text, dataenviowebservice text, grupomaterial text, UNIQUE (idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto ));")
			}
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Criar Tabela estoquematerialgasto", ex.toString(), "OK")
		}
		db.close()
	}
}
