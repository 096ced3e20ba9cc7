-- Sample rows of the demo database that stubs/start makes (after the program's schema).
insert into export_xml_pa_parametri (provider, provider_username, provider_password, provider_key1, provider_key2, tras_cod_fiscale, cede_p_iva, cede_c_fiscale, fe_serie_import, serie_fatt_acq, fe_genera_movimenti)
values ('AgyoSdiSoap', 'demo', 'c2VncmV0bw==', 'demo', 'segreto', 'IT01234567890', '01234567890', '', 'S', 'FE', 'S');

insert into clie_forn (codice, ragione_sociale, piva_cfiscale, cfiscale, paese) values
(1, 'Rossi Arredamenti srl', '02345678901', '', 'IT'),
(2, 'Bianchi Giovanni', '', 'BNCGVN70A01H501X', 'IT');

insert into test_fatt (id, serie, numero, anno, data, cliente, totale) values
(1, '', 1, 2026, '2026-12-01', 1, 1220.00),
(2, '', 2, 2026, '2026-12-05', 2, 244.00),
(3, '', 3, 2026, '2026-12-10', 1, 610.00);

insert into articoli (codice, descrizione, descrizione_en, prezzo) values
('MAGLIA', 'Maglia in cotone', 'Cotton sweater', 20),
('VITE10', 'Vite 10 mm', 'Screw 10 mm', 0.10);

insert into labels (id, ita, eng) values
(1, 'Colore', 'Colour'), (2, 'Taglia', ''),
(3, 'Rosso', 'Red'), (4, 'Blu', 'Blue'), (5, 'M', ''), (6, 'L', '');

insert into tipivariante (id, nome_lbl_id, ord) values (1, 1, 1), (2, 2, 2);

insert into dettagliovarianti (id, tipovariante_id, nome_lbl_id) values (1, 1, 3), (2, 1, 4), (3, 2, 5), (4, 2, 6);

insert into varianti (id, articolo_id, prezzo, sconto1, sconto2) values
(1, 'MAGLIA', 20, 0, 0), (2, 'MAGLIA', 22, 10, 0), (3, 'MAGLIA', 20, 10, 5), (4, 'MAGLIA', 22, 0, 0);

insert into dettagliovarianti_varianti (variante_id, dettagliovariante_id) values
(1, 1), (1, 3), (2, 1), (2, 4), (3, 2), (3, 3), (4, 2), (4, 4);
